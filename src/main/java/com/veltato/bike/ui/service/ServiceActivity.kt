/*
 * Shows the service screens for one vehicle. The vehicle comes in as a serializable intent extra.
 * On first creation the service list fragment goes into mainContainer. When that fragment reports
 * a click through its Listener, a detail fragment for the chosen program replaces it on the back
 * stack, and both fragments get the same vehicle.
 */
package com.veltato.bike.ui.service

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingActivity
import com.veltato.bike.data.entities.ServiceProgram
import com.veltato.bike.database.entities.Vehicle
import com.veltato.bike.databinding.ActivityServiceBinding
import com.veltato.bike.utils.extension.replaceFragment

class ServiceActivity : BaseViewBindingActivity<ActivityServiceBinding>(ActivityServiceBinding::inflate),
    ServiceFragment.Listener {
    companion object {
        const val KEY_VEHICLE = "vehicle"

        /**
         * Callers open the screen through this, so that onCreate always finds the vehicle under
         * KEY_VEHICLE.
         */
        @JvmStatic
        fun start(context: Context, vehicle: Vehicle) {
            val intent = Intent(context, ServiceActivity::class.java)
            intent.putExtra(KEY_VEHICLE, vehicle)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(viewBinding.toolbarLayout.toolbar)
        enableHomeAsUpNavigation(true)

        // Throws IllegalArgumentException right away if the extra is missing or is not a Vehicle,
        // rather than failing later inside a fragment.
        val vehicle = requireNotNull(intent.getSerializableExtra(KEY_VEHICLE) as? Vehicle) {
            "Argument for key $KEY_VEHICLE cannot be null"
        }

        // The fragment is only added on first creation; after recreation the fragment manager
        // restores it, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            replaceFragment(vehicle)
        }
    }

    /**
     * Called by ServiceFragment when a program is tapped; the vehicle is passed back so the detail
     * screen needs no lookup.
     */
    override fun onServiceClick(serviceProgram: ServiceProgram, vehicle: Vehicle) {
        replaceFragmentDetail(serviceProgram, vehicle)
    }

    private fun replaceFragmentDetail(serviceProgram: ServiceProgram, vehicle: Vehicle) {
        replaceFragment(
            R.id.mainContainer,
            ServiceDetailFragment.newInstance(serviceProgram, vehicle),
            addToBackStack = true
        )
    }

    private fun replaceFragment(vehicle: Vehicle) {
        replaceFragment(R.id.mainContainer, ServiceFragment.newInstance(vehicle), addToBackStack = true)
    }
}
