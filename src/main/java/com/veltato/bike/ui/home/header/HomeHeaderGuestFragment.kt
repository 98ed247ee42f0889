/*
 * Inflates the guest header layout through the binding base class and adds no logic; newInstance
 * builds a new fragment on each call with no arguments set.
 */
package com.veltato.bike.ui.home.header

import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.databinding.FragmentHomeHeaderGuestBinding

class HomeHeaderGuestFragment :
    BaseViewBindingFragment<FragmentHomeHeaderGuestBinding>(FragmentHomeHeaderGuestBinding::inflate) {

    companion object {
        @JvmStatic
        fun newInstance(): HomeHeaderGuestFragment {
            val fragment = HomeHeaderGuestFragment()
            return fragment
        }
    }
}
