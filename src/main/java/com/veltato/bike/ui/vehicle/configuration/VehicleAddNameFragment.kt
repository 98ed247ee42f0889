/*
 * Shows a screen where the user types a vehicle name and passes that text to the hosting activity
 * when Save is tapped. The host is found in onAttach and must implement Delegate, or attaching
 * throws; the reference is cleared in onDetach, so a tap after detaching does nothing.
 */
package com.veltato.bike.ui.vehicle.configuration

import android.content.Context
import android.os.Bundle
import android.view.View
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.databinding.FragmentVehicleAddNameBinding

class VehicleAddNameFragment :
    BaseViewBindingFragment<FragmentVehicleAddNameBinding>(FragmentVehicleAddNameBinding::inflate) {
    interface Delegate {
        fun onSaveVehicleName(vehicleName: String)
    }

    interface VehicleSelectionInterface {
        fun onItemSelected()
    }

    private var listener: Delegate? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.vehiclePairingAddNameButtonSave.setOnClickListener {
            // The field text goes out as typed, including an empty string, with no check here;
            // with no host attached the tap is dropped.
            listener?.onSaveVehicleName(
                viewBinding.vehiclePairingAddNameNameField.text.toString()
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Delegate) {
            listener = context as Delegate?
        } else {
            throw RuntimeException(context.toString() + " must implement " + Delegate::class.java.name)
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    companion object {
        @JvmStatic
        fun newInstance(): VehicleAddNameFragment {
            return VehicleAddNameFragment()
        }
    }
}
