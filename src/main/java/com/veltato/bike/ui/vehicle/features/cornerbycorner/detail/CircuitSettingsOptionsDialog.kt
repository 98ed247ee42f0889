/*
 * Shows a bottom sheet with edit, duplicate, delete and cancel rows for a circuit. Each row
 * reports its Option to the caller's callback and then dismisses the sheet. Building the sheet
 * through newInstance sets the callback first, and bindView then ties every row to exactly one
 * Option.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.detail

import com.veltato.bike.base.BaseBottomSheetDialogFragment
import com.veltato.bike.core.extension.singleClick
import com.veltato.bike.databinding.BottomSheetDialogCircuitSettingsOptionsBinding

class CircuitSettingsOptionsDialog :
    BaseBottomSheetDialogFragment<BottomSheetDialogCircuitSettingsOptionsBinding>(
        BottomSheetDialogCircuitSettingsOptionsBinding::inflate
    ) {

    /**
     * Each choice is one fixed singleton object, so the receiver can tell the choices apart by
     * identity or in a when.
     */
    interface Option {
        object Edit : Option
        object Duplicate : Option
        object Delete : Option
        object Cancel : Option
    }

    companion object {
        @JvmStatic
        fun newInstance(callback: (Option) -> Unit) = CircuitSettingsOptionsDialog().apply {
            this.callback = callback
        }
    }

    /**
     * Only newInstance assigns this. A click on an instance built any other way would throw,
     * because a lateinit property is read before it is set.
     */
    private lateinit var callback: (Option) -> Unit

    override fun setDesiredHeight() = true

    override fun bindView() {
        super.bindView()

        with(viewBinding) {
            tvEdit.singleClick {
                callback(Option.Edit)
                dismiss()
            }
            tvDuplicate.singleClick {
                callback(Option.Duplicate)
                dismiss()
            }
            tvDelete.singleClick {
                callback(Option.Delete)
                dismiss()
            }
            tvCancel.singleClick {
                callback(Option.Cancel)
                dismiss()
            }
        }
    }
}
