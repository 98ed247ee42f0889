/*
 * A widget fragment whose backdrop opens the corner-by-corner activity, or shows an error dialog
 * when neither the corner feature nor the lap timer is enabled. bindView reads the UI state once
 * and uses that one snapshot for both the click rule and the title text. onResume re-enables the
 * backdrop.
 */
package com.veltato.bike.ui.vehicle.features.widget.cornerbycorner

import com.veltato.bike.R
import com.veltato.bike.core.extension.singleClick
import com.veltato.bike.data.DataManager
import com.veltato.bike.databinding.FragmentCornerByCornerWidgetBinding
import com.veltato.bike.ui.commons.DialogSettings
import com.veltato.bike.ui.vehicle.features.cornerbycorner.CornerByCornerActivity
import com.veltato.bike.utils.extension.enable
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CornerByCornerWidgetFragment : Hilt_CornerByCornerWidgetFragment<FragmentCornerByCornerWidgetBinding>(FragmentCornerByCornerWidgetBinding::inflate) {

    override fun bindView() {
        // The snapshot is taken at bind time, so the click check and the title do not follow later
        // changes until bindView runs again.
        val ucState = DataManager.checkCornerByCornerUIState()
        viewBinding.run {
            ivBackdrop.singleClick {
                if (ucState.isCornerFeatureEnabled() || ucState.isLapTimerEnabled()) {
                    startActivity(CornerByCornerActivity.newInstance(requireContext()))
                } else {
                    DialogSettings()
                        .apply {
                            type = DialogSettings.Type.ERROR
                            title = getString(R.string.cxc_no_gps_present_title)
                            message = getString(R.string.cxc_no_gps_present)
                            positiveButtonLabel = getString(R.string.common_ok)
                            // The empty callback means the OK button triggers no extra action.
                            positiveButtonCallback = {}
                        }
                        .also { showCustomDialog(it) }
                }
            }
            // The lap-timer title is shown whenever the corner feature is off, even if the lap
            // timer is off too.
            if (ucState.isCornerFeatureEnabled()) {
                tvTitle.text = getString(R.string.cxc_header_title)
            } else {
                tvTitle.text = getString(R.string.cxc_header_title_laptimer)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the backdrop is enabled again each time the fragment comes
        // back to the foreground.
        viewBinding.ivBackdrop.enable()
    }

    companion object {
        @JvmStatic
        fun newInstance(): CornerByCornerWidgetFragment {
            return CornerByCornerWidgetFragment()
        }
    }
}
