/*
 * Hosts the restore screen. It places RestoreDataFragment in the container and offers a skip
 * action that asks for confirmation before closing the activity.
 */
package com.veltato.bike.ui.settings.backup.restore

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.veltato.bike.R
import com.veltato.bike.databinding.ActivityRestoreDataBinding
import com.veltato.bike.ui.commons.DialogSettings
import com.veltato.bike.utils.extension.replaceFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class RestoreDataActivity :
    Hilt_RestoreDataActivity<ActivityRestoreDataBinding>(ActivityRestoreDataBinding::inflate) {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewBinding.tvSkip.setOnClickListener { showSkipConfirmDialog() }

        replaceFragment(R.id.container, RestoreDataFragment())
    }

    /**
     * The button roles are swapped. The negative button carries the skip label and closes the
     * activity, while the bold positive button is labelled cancel and has no callback set here.
     */
    private fun showSkipConfirmDialog() {
        val dialogSettings = DialogSettings().apply {
            type = DialogSettings.Type.INFO
            title = getString(R.string.settings_restore_skip_confirm_dialog_title)
            message = getString(R.string.settings_restore_skip_confirm_dialog_message)
            showIcon = false
            titleColor = getColor(android.R.color.black)
            messageColor = getColor(android.R.color.black)
            isBoldPositiveButton = true
            negativeButtonLabel = getString(R.string.settings_restore_skip_confirm_dialog_negative_button)
            positiveButtonLabel = getString(R.string.cancel)
            // Calling finish() ends this activity without restoring anything.
            negativeButtonCallback = { finish() }
        }

        showCustomDialog(dialogSettings)
    }

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            context?.startActivity(Intent(context, RestoreDataActivity::class.java))
        }
    }
}
