/*
 * Shows the troubleshooting screen for a failed vehicle connection. On binding it asks the host to
 * show its toolbar, but only when the host is a PairingActivity. It then joins five guide string
 * resources into one bulleted text and puts that text into a single text view.
 */
package com.veltato.bike.ui.vehicle.pairing.discover

import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.databinding.FragmentConnectionIssueBinding
import com.veltato.bike.ui.vehicle.pairing.PairingActivity
import com.veltato.bike.utils.BulletTextUtil

class ConnectionIssueFragment : BaseViewBindingFragment<FragmentConnectionIssueBinding>(FragmentConnectionIssueBinding::inflate) {


    /**
     * The factory takes no arguments, and this fragment reads nothing from a Bundle.
     */
    companion object {
        @JvmStatic
        fun newInstance() = ConnectionIssueFragment()
    }

    override fun bindView() {
        super.bindView()
        (activity as? PairingActivity)?.showToolbar(true)
        // The guide resources are passed in the order they should appear as bullets.
        val masterText = BulletTextUtil.makeBulletListFromStringResources(
            50,
            requireContext(),
            R.string.connect_vehicle_fail_guide1_screen,
            R.string.connect_vehicle_fail_guide2_screen,
            R.string.connect_vehicle_fail_guide3_screen,
            R.string.connect_vehicle_fail_guide4_screen,
            R.string.connect_vehicle_fail_guide5_screen,
        )

        viewBinding.tvConnectVehicleFailGuide.text = masterText
    }
}
