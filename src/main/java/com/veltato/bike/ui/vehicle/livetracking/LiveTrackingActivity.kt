/*
 * Hosts a LiveTrackingFragment in R.id.container and passes it the smart range flag that start
 * puts in the launch intent.
 */
package com.veltato.bike.ui.vehicle.livetracking

import android.content.Context
import android.content.Intent

import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingActivity
import com.veltato.bike.databinding.ActivityVehicleLiveTrackingBinding
import com.veltato.bike.utils.extension.replaceFragment

class LiveTrackingActivity : BaseViewBindingActivity<ActivityVehicleLiveTrackingBinding>(
    ActivityVehicleLiveTrackingBinding::inflate
) {
    companion object {
        @JvmStatic
        fun start(
            context: Context,
            smartRangeEnabled:Boolean = false
        ) {
            context.startActivity(Intent(context, LiveTrackingActivity::class.java).apply {
                // This key must match the one read in bindView, or the flag silently falls back to
                // false.
                putExtra("isSmartRangeEnabled",smartRangeEnabled)
            })
        }
    }

    override fun bindView() {
        super.bindView()
        val fragment = LiveTrackingFragment.newInstance().apply {
           // Reads the flag with default false, so launches without the extra get smart range off.
           this.smartRangeEnabled = intent.getBooleanExtra("isSmartRangeEnabled",false)
        }
        replaceFragment(R.id.container, fragment)
    }
}
