/*
 * Hosts the device setup screens in one container. It starts with the device list, then swaps in a
 * configuration screen for whichever device the list reports through the
 * DeviceConfigurationListener callbacks. Dashboard reading is paused from onCreate until
 * onDestroy.
 */
package com.veltato.bike.ui.device

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dralelix.dquidpmp2.btrouter.event.InquiryEntry
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingActivity
import com.veltato.bike.data.DataManager
import com.veltato.bike.databinding.ActivityConfigurationBinding
import com.veltato.bike.ui.device.detail.DeviceConfigurationFragment
import com.veltato.bike.ui.device.list.DeviceListFragment
import com.veltato.bike.utils.extension.replaceFragment

class DeviceConfigurationActivity : BaseViewBindingActivity<ActivityConfigurationBinding>(
    ActivityConfigurationBinding::inflate
), DeviceConfigurationListener {

    companion object {
        /**
         * Launches the screen with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, DeviceConfigurationActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(viewBinding.toolbarLayout.toolbar)
        enableHomeAsUpNavigation(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Paused here and resumed in onDestroy. When dashboardConnector is null, both calls are
        // skipped.
        DataManager.dashboardConnector?.pauseReading()
        // The list is added only on a fresh start. After recreation, the restored fragment stays
        // and a second list is not put on top.
        if(savedInstanceState == null) {
            replaceFragment(
                containerId = R.id.mainContainer,
                fragment = DeviceListFragment.newInstance(),
                addToBackStack = true
            )
        }
    }

    /**
     * Resumes before super.onDestroy, so reading restarts whenever the activity is torn down,
     * including on a configuration change.
     */
    override fun onDestroy() {
        DataManager.dashboardConnector?.resumeReading()
        super.onDestroy()
    }

    /**
     * Passes the table row as the second argument and null as the third, the reverse of
     * openNotAssociatedDevice.
     */
    override fun openAssociatedDevice(name: String, tableRow: Int) {
        replaceFragment(
            containerId = R.id.mainContainer,
            fragment = DeviceConfigurationFragment.newInstance(name, tableRow, null),
            addToBackStack = true
        )
    }

    /**
     * This device has no table row, so the entry's entryNumber goes in the third argument and its
     * friendlyName is passed as the name.
     */
    override fun openNotAssociatedDevice(inquiryEntry: InquiryEntry) {
        replaceFragment(
            containerId = R.id.mainContainer,
            fragment = DeviceConfigurationFragment.newInstance(
                inquiryEntry.friendlyName,
                null,
                inquiryEntry.entryNumber
            ),
            addToBackStack = true
        )
    }
}
