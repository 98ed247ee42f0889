/*
 * Hosts the vehicle pairing flow as a sequence of fragments swapped in one container. The flow
 * starts with vehicle selection, then moves to a tutorial or discovery step, and finally to a save
 * step. The fragments report each choice back through their OnFragmentInterface callbacks, and the
 * activity decides which fragment comes next. It also slides in from the bottom and slides back
 * out when finishing.
 */
package com.veltato.bike.ui.vehicle.pairing

import android.os.Bundle
import androidx.core.view.isVisible
import com.veltato.bike.R
import com.veltato.bike.data.analytics.setScreen
import com.veltato.bike.data.vehicle.VehicleModel
import com.veltato.bike.databinding.ActivityPairingBinding
import com.veltato.bike.ui.vehicle.configuration.VehicleTutorialFragment
import com.veltato.bike.ui.vehicle.pairing.discover.ConnectionPairingFragment
import com.veltato.bike.ui.vehicle.pairing.save.ConnectionVehicleSaveFragment
import com.veltato.bike.ui.vehicle.pairing.select.ConnectionSelectionFragment
import com.veltato.bike.utils.extension.replaceFragment
import com.veltato.bike.utils.extension.replaceFragmentWithAnimation
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PairingActivity : Hilt_PairingActivity<ActivityPairingBinding>(ActivityPairingBinding::inflate),
    ConnectionSelectionFragment.OnFragmentInterface, ConnectionPairingFragment.OnFragmentInterface {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_from_bottom, android.R.anim.fade_out)
        setSupportActionBar(viewBinding.toolbarLayout.toolbar)
        enableHomeAsUpNavigation(true)

        // Only on first creation; after recreation the fragment manager restores the current
        // fragment and its back stack.
        if (savedInstanceState == null) {
            replaceFragment(R.id.container, ConnectionSelectionFragment.newInstance(), addToBackStack = true)
        }

        firebaseAnalytics.setScreen(this, "pairing")
    }

    override fun onPause() {
        super.onPause()
        // Applies the exit animation only when the activity is really closing, not when it is
        // merely paused.
        if (isFinishing) {
            overridePendingTransition(0, R.anim.slide_out_to_bottom)
        }
    }

    override fun onVehicleSelected(vehicleModel: VehicleModel) {
        // isPMP3 is nullable: only true leads to the tutorial, while false or null goes straight
        // to pairing discovery.
        if (vehicleModel.isPMP3 == true){
            replaceFragmentWithAnimation(R.id.container, VehicleTutorialFragment.newInstance(vehicleModel, R.id.container, true))
        } else{
            replaceFragmentWithAnimation(R.id.container, ConnectionPairingFragment.newInstance(vehicleModel, R.id.container, true))
        }
    }

    override fun onVehicleFound(vehicleModel: VehicleModel, serial: String) {
        // The serial reported by the discovery step is passed on to the save step.
        replaceFragmentWithAnimation(R.id.container, ConnectionVehicleSaveFragment.newInstance(vehicleModel, serial))
    }

    /**
     * Lets hosted fragments hide or show the toolbar.
     */
    fun showToolbar(isShow:Boolean){
        viewBinding.toolbarLayout.toolbar.isVisible = isShow
    }
}
