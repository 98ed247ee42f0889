/*
 * Runs the add and edit vehicle flow in one container, swapping in a fragment for each step as the
 * steps report back through the listener interfaces this activity implements. Started with a
 * Vehicle extra, it opens the detail screen for that vehicle; without one, it opens model
 * selection. Choosing no model leads to naming and then to detail, while choosing a model leads to
 * the tutorial or straight to pairing, and a found vehicle leads to the save screen. Saving or
 * deleting goes through DataManager and then closes the activity.
 */
package com.veltato.bike.ui.vehicle.configuration

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.vehicle.VehicleModel
import com.veltato.bike.database.entities.Vehicle
import com.veltato.bike.databinding.ActivityVehicleDetailBinding
import com.veltato.bike.ui.service.ServiceActivity
import com.veltato.bike.ui.vehicle.configuration.vehicleselection.VehicleSelectionFragment
import com.veltato.bike.ui.vehicle.pairing.discover.ConnectionPairingFragment
import com.veltato.bike.ui.vehicle.pairing.save.ConnectionVehicleSaveFragment
import com.veltato.bike.utils.extension.replaceFragment
import com.veltato.bike.utils.extension.replaceFragmentWithAnimation
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class VehicleDetailActivity :
    Hilt_VehicleDetailActivity<ActivityVehicleDetailBinding>(ActivityVehicleDetailBinding::inflate),
    VehicleDetailFragment.Listener, VehicleSelectionFragment.OnFragmentInterface,
    VehicleAddNameFragment.Delegate, ConnectionPairingFragment.OnFragmentInterface {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(viewBinding.toolbarLayout.toolbar)
        enableHomeAsUpNavigation(true)

        val bundle = this.intent?.extras
        var vehicle: Vehicle? = null
        // The extra is kept only if it comes back as a Vehicle, so a missing bundle, the null
        // stored by start(context, null) or any other type leaves vehicle null and leads to
        // selection.
        if (bundle != null) {
            val serializable = bundle.getSerializable(EXTRA_KEY_VEHICLE)
            if (serializable is Vehicle) {
                vehicle = serializable
            }
        }
        // The first step is placed only on a fresh start, because after recreation the fragment
        // manager restores the current step and replacing it would send the user back to the start
        // of the flow.
        if (savedInstanceState == null) {
            if (vehicle != null) {
                replaceFragment(
                    R.id.mainContainer, VehicleDetailFragment.newInstance(vehicle)
                )
            } else {
                replaceFragment(
                    R.id.mainContainer, VehicleSelectionFragment.newInstance()
                )
            }
        }
    }

    /**
     * The activity finishes as soon as the DataManager call returns, which takes the user back to
     * whatever launched it.
     */
    override fun onSaveVehicle(vehicle: Vehicle, vehiclePhotoUri: Uri?) {
        showWaitDialog()
        DataManager.insertOrUpdateVehicle(vehicle, vehiclePhotoUri)
        dismissWaitDialog()
        finish()
    }

    override fun onDeleteVehicle(vehicle: Vehicle) {
        showWaitDialog()
        DataManager.deleteVehicle(vehicle)
        dismissWaitDialog()
        finish()
    }

    /**
     * A null vehicle is ignored and no service screen opens.
     */
    override fun onGoToVehicleService(vehicle: Vehicle?) {
        vehicle?.let {
            ServiceActivity.start(this, it)
        }
    }

    override fun onVehicleSelected(vehicleModel: VehicleModel?) {
        // A null model is the branch for adding a vehicle by name only, with no pairing.
        if (vehicleModel == null) {
            replaceFragment(R.id.mainContainer, VehicleAddNameFragment.newInstance())
        } else {
            // isPMP3 is nullable, so only true leads to the tutorial, and both false and null go
            // straight to pairing.
            if (vehicleModel.isPMP3 == true) {
                replaceFragmentWithAnimation(R.id.mainContainer,
                    VehicleTutorialFragment.newInstance(
                        vehicleModel,
                        R.id.mainContainer
                    )
                )
            } else {
                replaceFragmentWithAnimation(R.id.mainContainer,
                    ConnectionPairingFragment.newInstance(vehicleModel, R.id.mainContainer))
            }
        }
    }

    override fun onSaveVehicleName(vehicleName: String) {
        // The typed name starts a new detail screen, which reports back through onSaveVehicle or
        // onDeleteVehicle.
        replaceFragment(R.id.mainContainer, VehicleDetailFragment.newInstance(vehicleName))
    }

    override fun onVehicleFound(vehicleModel: VehicleModel, serial: String) {
        replaceFragmentWithAnimation(R.id.mainContainer,
            ConnectionVehicleSaveFragment.newInstance(vehicleModel, serial))
    }

    companion object {
        private const val VELTATO_1 = "Veltato 1"
        private const val MEDLEY_125_EURO_5 = "Medley 125 Euro 5"
        private const val MEDLEY_150_EURO_5 = "Medley 150 Euro 5"
        private const val BEVERLY_300_EURO_5 = "Beverly 300 Euro 5"
        private const val BEVERLY_400_EURO_5 = "Beverly 400 Euro 5"
        private const val SXR_160 = "SXR 160"
        private const val SXR_125 = "SXR 125"
        private const val SR_125 = "SR 125"
        private const val SR_GT_125 = "SR GT 125"
        private const val SR_160 = "SR 160"
        private const val SR_GT_200 = "SR GT 200"
        const val EXTRA_KEY_VEHICLE = "vehicle"
        @JvmStatic
        fun start(context: Context, vehicle: Vehicle?) {
            val intent = Intent(context, VehicleDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(EXTRA_KEY_VEHICLE, vehicle)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, VehicleDetailActivity::class.java)
            context.startActivity(intent)
        }
    }
}
