/*
 * Shows the backup tutorial as a bottom sheet. newInstance stores a callback on the instance, and
 * show attaches the sheet under a fixed tag. bindView marks the backup tutorial as shown. It then
 * wires the settings link to run that callback and dismiss the sheet, and wires the OK button to
 * only dismiss it.
 */
package com.veltato.bike.ui.settings.backup.tutorial.dialog

import androidx.fragment.app.FragmentManager
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.databinding.BottomSheetDialogTutorialBackupBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TutorialBackupBottomSheetDialogFragment :
    Hilt_TutorialBackupBottomSheetDialogFragment<BottomSheetDialogTutorialBackupBinding>(
        BottomSheetDialogTutorialBackupBinding::inflate
    ) {

    /**
     * Assigned only in newInstance; an instance recreated by the system does not have it.
     */
    private lateinit var openBackUpSettings: () -> Unit

    companion object {
        private const val TAG = "TutorialBackupFragment"

        @JvmStatic
        fun newInstance(openBackUpSettings: () -> Unit): TutorialBackupBottomSheetDialogFragment {
            // The callback is kept in a field, not in the fragment arguments.
            val instance = TutorialBackupBottomSheetDialogFragment()
            instance.openBackUpSettings = openBackUpSettings
            return instance
        }
    }

    fun show(fragmentManager: FragmentManager) {
        // Every sheet uses the same tag, so the manager cannot tell two open sheets apart by tag.
        show(fragmentManager, TAG)
    }

    override fun setDesiredHeight(): Boolean = true

    override fun bindView() {
        super.bindView()
        // The flag is set as soon as the sheet binds, whichever button the user later taps.
        PersistentPreferences.isBackupTutorialScreenShown = true
        viewBinding.tvGotoSettings.setOnClickListener {
            // Without the guard, invoking an unset lateinit would throw. With it, the settings
            // link on a sheet that lacks the callback only dismisses.
            if (::openBackUpSettings.isInitialized) openBackUpSettings.invoke()
            // The safe call does nothing when no dialog is attached.
            dialog?.dismiss()
        }
        viewBinding.btnOk.setOnClickListener {
            dialog?.dismiss()
        }
    }
}
