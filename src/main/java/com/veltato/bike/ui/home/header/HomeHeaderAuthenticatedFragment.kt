/*
 * Home header fragment that only inflates its registered-header layout through the binding base
 * class and adds no behaviour of its own; newInstance returns a new instance with no arguments.
 */
package com.veltato.bike.ui.home.header

import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.databinding.FragmentHomeHeaderRegisteredBinding

class HomeHeaderAuthenticatedFragment :
    BaseViewBindingFragment<FragmentHomeHeaderRegisteredBinding>(FragmentHomeHeaderRegisteredBinding::inflate) {

    companion object {
        @JvmStatic
        fun newInstance(): HomeHeaderAuthenticatedFragment {
            val fragment = HomeHeaderAuthenticatedFragment()
            return fragment
        }
    }

}
