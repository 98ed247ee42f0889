/*
 * Shows the restore tutorial page inside its host activity. Its OK button opens the restore-data
 * screen and closes the host.
 */
package com.veltato.bike.ui.settings.backup.tutorial.screen

import com.veltato.bike.databinding.FragmentTutorialBackupBinding
import com.veltato.bike.ui.settings.backup.restore.RestoreDataActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TutorialBackupFragment :
    Hilt_TutorialBackupFragment<FragmentTutorialBackupBinding>(FragmentTutorialBackupBinding::inflate) {

    companion object {
        @JvmStatic
        fun newInstance() = TutorialBackupFragment()
    }

    override fun bindView() {
        super.bindView()
        viewBinding.btnOk.setOnClickListener {
            RestoreDataActivity.start(requireContext())
            // Finishing the host activity after starting the restore screen means Back from that
            // screen skips the tutorial.
            activity?.finish()
        }
    }
}
