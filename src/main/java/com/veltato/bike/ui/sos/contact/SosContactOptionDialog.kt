/*
 * Bottom-sheet menu of actions on an SOS contact; it reports the chosen Option to a callback given
 * through newInstance, then dismisses itself. The primary-contact actions are wired only when the
 * associated vehicle model has a primary contact and the contact's primary status is known.
 */
package com.veltato.bike.ui.sos.contact

import android.view.View
import com.veltato.bike.R
import com.veltato.bike.base.BaseBottomSheetDialogFragment
import com.veltato.bike.data.DataManager
import com.veltato.bike.databinding.BottomSheetDialogSosContactOptionBinding

class SosContactOptionDialog :
    BaseBottomSheetDialogFragment<BottomSheetDialogSosContactOptionBinding>(
        BottomSheetDialogSosContactOptionBinding::inflate
    ) {
    sealed class Option {
        object SetAsPrimary : Option()
        object RemoveAsPrimary : Option()
        object DeleteContact : Option()
    }

    /**
     * Null leaves the two primary rows at their layout visibility with no click listeners, because
     * bindView skips them.
     */
    private var isPrimaryContact: Boolean? = null
    /**
     * Set only through newInstance; each action's click handler invokes it before dismissing.
     */
    private lateinit var callback: (Option) -> Unit

    override fun getTheme(): Int = R.style.AppTheme_ModalBottomSheetDialog

    override fun setDesiredHeight(): Boolean = true

    override fun bindView() {
        super.bindView()
        if (DataManager.associatedVehicleModel?.hasPrimaryContact == true && isPrimaryContact != null) {
            // Exactly one of the two primary rows is shown: set for a non-primary contact, remove
            // for a primary one.
            viewBinding.tvSetAsPrimary.visibility = if (isPrimaryContact == false) View.VISIBLE else View.GONE
            viewBinding.tvRemoveAsPrimary.visibility = if (isPrimaryContact == true) View.VISIBLE else View.GONE

            viewBinding.tvSetAsPrimary.setOnClickListener {
                callback(Option.SetAsPrimary)
                dismiss()
            }
            viewBinding.tvRemoveAsPrimary.setOnClickListener {
                callback(Option.RemoveAsPrimary)
                dismiss()
            }
        }
        viewBinding.tvDeleteContact.setOnClickListener {
            callback(Option.DeleteContact)
            dismiss()
        }
        viewBinding.tvCancel.setOnClickListener {
            dismiss()
        }
    }
    companion object {
        @JvmStatic
        fun newInstance(isPrimaryContact: Boolean?, callback: (Option) -> Unit): SosContactOptionDialog =
            SosContactOptionDialog().apply {
                this.isPrimaryContact = isPrimaryContact
                this.callback = callback
            }
    }
}
