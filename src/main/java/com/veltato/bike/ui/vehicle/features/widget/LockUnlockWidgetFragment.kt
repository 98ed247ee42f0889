/*
 * Shows a dismissible widget. Its dismiss button calls back to whoever registered a listener, and
 * its other button opens VehicleFeaturesActivity.
 */
package com.veltato.bike.ui.vehicle.features.widget

import android.view.View

import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.databinding.FragmentLockUnlockWidgetBinding
import com.veltato.bike.ui.vehicle.features.VehicleFeaturesActivity

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LockUnlockWidgetFragment :
    BaseViewBindingFragment<FragmentLockUnlockWidgetBinding>(FragmentLockUnlockWidgetBinding::inflate) {

    companion object {
        @JvmStatic  fun newInstance() = LockUnlockWidgetFragment()
    }

    /**
     * Stays null until setOnDismissListener is called, so a tap on dismiss before then does
     * nothing.
     */
    private var onDismissClickListener: (() -> Unit)? = null

    override fun bindView() {
        with(viewBinding) {
            // Forces the root visible when binding, whatever visibility the layout sets.
            root.visibility = View.VISIBLE
            btnDismiss.setOnClickListener {
                onDismissClickListener?.invoke()
            }
            btnLetsGo.setOnClickListener {
                VehicleFeaturesActivity.start(requireContext())
            }
        }
    }

    fun setOnDismissListener(listener: () -> Unit) {
        onDismissClickListener = listener
    }
}
