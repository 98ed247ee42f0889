/*
 * Holds one Vehicle record for the paired serial and the chosen model, prefilled at construction
 * so that start lets the fragment show it. saveVehicle copies the form values onto that same
 * record on an IO coroutine and hands it, with any picked photo URI, to DataManager. It then
 * dismisses the wait dialog and tells the view the save finished. onPhotoPicked remembers the URI
 * for the next save and returns a decoded bitmap.
 */
package com.veltato.bike.ui.vehicle.pairing.save

import android.graphics.Bitmap
import android.net.Uri
import com.elnobex.utils.image.XRImageUtils
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.vehicle.VehicleModel
import com.veltato.bike.database.entities.User
import com.veltato.bike.database.entities.Vehicle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConnectionVehicleSavePresenter(private val view: ConnectionVehicleSaveFragment, private val model: VehicleModel, private val serial: String) {

    val TAG = "ConnectionVehicleSavePresenter"

    /**
     * Construction throws IllegalStateException when DataManager has no current user, so the
     * presenter can only be created once a user is set.
     */
    private val user: User = DataManager.currentUser ?: throw IllegalStateException("user is null")
    private var vehicle = Vehicle(serial, user.id)

    private var mVehicleImageUri: Uri? = null

    init {

        // Prefills the record so that setupViews in start shows the model, the engine size and the
        // paired flag before the user types anything.
        vehicle.model = model.toString()
        vehicle.engine = model.engineSize
        vehicle.serial = serial
        vehicle.isBTPaired = true
    }

    fun start() {
        view.setupViews(vehicle)
    }

    fun saveVehicle(vehicleName: String, engineSize: String, year: String, vin: String, lastServiceCheck: Long?) {
        MainScope().launch(Dispatchers.Main) {
            // The dialog is shown on Main before the IO work starts and is dismissed only after
            // await returns.
            view.showWaitDialog()
            val deferred = async(Dispatchers.IO) {
                vehicle.model = model.toString()
                vehicle.serial = serial
                vehicle.name = vehicleName
                vehicle.vin = vin
                vehicle.userId = user.id
                vehicle.modelId = model.modelId
                // Replaces the engine size taken from model.engineSize in init with the value from
                // the form.
                vehicle.engine = engineSize
                vehicle.modelYear = year
                vehicle.lastServiceDate = lastServiceCheck
                vehicle.hasNavigator = model.hasNavigator
                DataManager.insertOrUpdateVehicle(vehicle, mVehicleImageUri)

                vehicle
            }
            deferred.await()
            view.dismissWaitDialog()
            view.onVehicleSaved()
        }


    }

    suspend fun onPhotoPicked(imageUri: Uri): Bitmap {
        return withContext(MainScope().coroutineContext + Dispatchers.Default) {
            // The URI is kept before decoding and is saved by the next saveVehicle call; picking
            // again replaces it.
            mVehicleImageUri = imageUri
            XRImageUtils.createBitmapFromUri(view.requireContext(), imageUri, 1000, 1000)
        }
    }
}
