/*
 * Shows a bottom sheet with two backup choices, saving locally or sharing, and passes the chosen
 * one to a function the caller supplies before the sheet closes.
 */
package com.veltato.bike.ui.settings.backup.backup

import com.veltato.bike.base.BaseBottomSheetDialogFragment
import com.veltato.bike.databinding.BottomSheetDialogBackupOptionsBinding

class BackupOptionDialog :
    BaseBottomSheetDialogFragment<BottomSheetDialogBackupOptionsBinding>(BottomSheetDialogBackupOptionsBinding::inflate) {

    /**
     * Set only through newInstance. A click before it is set, as after recreation, only
     * closes the sheet.
     */
    private lateinit var callback: (Option) -> Unit

    /**
     * Each row sends its Option to the callback if one is set, then dismisses the sheet whether or
     * not a callback ran.
     */
    override fun bindView() {
        super.bindView()
        viewBinding.tvSaveLocal.setOnClickListener {
            if (::callback.isInitialized) callback(Option.SaveLocal)
            dismiss()
        }

        viewBinding.tvShare.setOnClickListener {
            if (::callback.isInitialized) callback(Option.Share)
            dismiss()
        }
    }

    override fun setDesiredHeight(): Boolean {
        return true
    }

    /**
     * Sealed, so a when over the value passed to the callback can cover both cases without an else
     * branch.
     */
    sealed class Option {
        object SaveLocal : Option()
        object Share : Option()
    }

    companion object {
        @JvmStatic
        fun newInstance(callback: (Option) -> Unit): BackupOptionDialog {
            // Creates the sheet and stores the callback; showing it is left to the caller.
            return BackupOptionDialog().apply {
                this.callback = callback
            }
        }
    }
}
