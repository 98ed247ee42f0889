/*
 * Explains why the app wants to post notifications and returns RESULT_OK or RESULT_CANCELED to its
 * caller. Deny cancels at once. Accept returns OK at once if the permission is already granted.
 * Otherwise it marks a request and creates the notification channels, and the next onResume reads
 * the permission state and finishes with the matching result.
 */
package com.veltato.bike.ui.splash

import android.Manifest
import android.app.Activity
import android.os.Bundle
import com.veltato.bike.base.BaseViewBindingActivity
import com.veltato.bike.data.notification.AppNotificationManager
import com.veltato.bike.databinding.ActivityPostNotificationPermissionExplainBinding
import com.veltato.bike.utils.extension.isPermissionGranted
import com.veltato.bike.utils.extension.notificationManager

class PostNotificationPermissionExplainActivity : BaseViewBindingActivity<ActivityPostNotificationPermissionExplainBinding>(ActivityPostNotificationPermissionExplainBinding::inflate) {

    /**
     * Until Accept is pressed, onResume does nothing, so the first resume after launch does not
     * close the screen.
     */
    private var isRequested: Boolean = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The toolbar becomes the action bar with an up arrow and no title.
        setSupportActionBar(viewBinding.toolbarLayout.toolbar)
        enableHomeAsUpNavigation(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    override fun bindView() {
        super.bindView()

        viewBinding.btnAccept.setOnClickListener {
            requestNotificationPermission()
        }

        viewBinding.btnDeny.setOnClickListener {
            onPermissionDenied()
        }
    }

    private fun requestNotificationPermission() {
        if (this.isPermissionGranted(Manifest.permission.POST_NOTIFICATIONS)) {
            onPermissionGranted()
            return
        }

        // The flag is set before the channels are created, so the following onResume always
        // reports a result.
        isRequested = true
        AppNotificationManager.createNotificationChannels(this.notificationManager)
    }

    override fun onResume() {
        super.onResume()
        recheckNotificationPermission()
    }

    private fun recheckNotificationPermission() {
        if (!isRequested) return
        if (this.isPermissionGranted(Manifest.permission.POST_NOTIFICATIONS)) {
            onPermissionGranted()
        } else {
            onPermissionDenied()
        }
    }

    private fun onPermissionGranted() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun onPermissionDenied() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }
}
