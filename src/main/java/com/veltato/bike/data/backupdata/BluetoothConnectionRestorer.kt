/*
 * Takes the first vehicle stored for the current user and derives a Bluetooth address from its
 * serial number. It saves that address as the paired device id only when the vehicle's model has
 * isPMP3 set to true.
 */
package com.veltato.bike.data.backupdata

import com.veltato.bike.data.DataManager
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.database.dao.VehicleDao
import com.veltato.bike.database.entities.Vehicle
import timber.log.Timber
import javax.inject.Inject

class BluetoothConnectionRestorer @Inject constructor(private val vehicleDao: VehicleDao) {

    suspend fun restore() {
        val vehicle = vehicleDao.getAllAsync(DataManager.currentUser?.id).firstOrNull()
        if (vehicle == null) {
            Timber.d("There is no vehicle")
            return
        }

        val bluetoothAddress = Vehicle.convertSerialNumberToBluetoothAddress(vehicle.serial)

        // The !! throws if no model in the list has this vehicle's modelId, so restore fails
        // instead of quietly skipping.
        val vehicleModel = DataManager.getVehicleModelList().firstOrNull { it.modelId == vehicle.modelId }!!
        Timber.d("Restore bluetooth connection $bluetoothAddress of model ${vehicleModel.modelId}")
        if (vehicleModel.isPMP3 == true) {
            PersistentPreferences.setPmp3PairedDeviceId(bluetoothAddress)
        }
    }

}
