/*
 * Shows a bottom sheet with date-sort, best-time-sort and cancel rows. Each row hands its Option
 * to the caller's callback and then closes the sheet. newInstance stores the callback on a new
 * instance before the sheet is shown, and bindView binds each row to one Option.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.detail

import com.veltato.bike.base.BaseBottomSheetDialogFragment
import com.veltato.bike.core.extension.singleClick
import com.veltato.bike.databinding.BottomSheetDialogCircuitHistoryOptionsBinding

class CircuitHistoryOptionsDialog :
    BaseBottomSheetDialogFragment<BottomSheetDialogCircuitHistoryOptionsBinding>(
        BottomSheetDialogCircuitHistoryOptionsBinding::inflate
    ) {

    /**
     * Each choice is a singleton object, so the receiver can match it in a when or compare it by
     * identity.
     */
    interface Option {
        object SortByDate : Option
        object SortByBestTime : Option
        object Cancel : Option
    }

    companion object {
        @JvmStatic
        fun newInstance(callback: (Option) -> Unit) = CircuitHistoryOptionsDialog().apply {
            this.callback = callback
        }
    }

    private lateinit var callback: (Option) -> Unit

    override fun setDesiredHeight() = true

    override fun bindView() {
        super.bindView()

        viewBinding.tvSortDate.singleClick {
            callback(Option.SortByDate)
            dismiss()
        }
        viewBinding.tvSortLapTime.singleClick {
            callback(Option.SortByBestTime)
            dismiss()
        }
        viewBinding.tvCancel.singleClick {
            callback(Option.Cancel)
            dismiss()
        }
    }
}
