/*
 * Hosts the sign-in and sign-up screens as two tabs of one pager and picks the starting tab from a
 * mode stored in the fragment arguments. create(mode) writes the mode into a Bundle. onViewCreated
 * reads it back through getMode, builds the pager and tabs, then reports the screen to analytics.
 * Only SIGN_UP changes the starting page; SIGN_IN, a missing argument or an unreadable value all
 * leave the first tab showing.
 */
package com.veltato.bike.ui.authentication.fragment

import android.os.Bundle
import android.view.View
import com.elnobex.utils.view.FragmentPagerAdapter
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.data.analytics.setScreen
import com.veltato.bike.databinding.FragmentAuthenticationBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AuthenticationFragment : Hilt_AuthenticationFragment<FragmentAuthenticationBinding>(FragmentAuthenticationBinding::inflate) {

    companion object {
        private const val KEY_MODE = "mode"

        enum class Mode { SIGN_IN, SIGN_UP }

        fun create(mode: Mode) = AuthenticationFragment().apply {
            arguments = Bundle().apply {
                putSerializable(KEY_MODE, mode)
            }
        }

        fun create() = create(Mode.SIGN_IN)
        
        /**
         * Returns null when there are no arguments, the key is absent or the stored value is not a
         * Mode, and buildLayout treats null like SIGN_IN.
         */
        private fun getMode(args: Bundle?) = args?.getSerializable(KEY_MODE)?.let { it as? Mode }
        
    }
    
    /**
     * Fragment's lifecycle.
     */
    
    override fun onViewCreated(
        view: View, 
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        
        buildLayout(getMode(arguments))
        firebaseAnalytics.setScreen(requireActivity(), "authentication")
    }
    
    /**
     * Layout & View Elements.
     */
    
    private fun buildLayout(mode: Mode?) {
        with(viewBinding) {
            with(loginViewPager) {
                adapter = FragmentPagerAdapter(childFragmentManager).apply {
                    addFragment(SignInFragment(), getString(R.string.authentication_sign_in))
                    addFragment(SignUpFragment.newInstance(), getString(R.string.authentication_sign_up))
                }
            }
            loginTabLayout.setupWithViewPager(loginViewPager)
            
            if (mode == Mode.SIGN_UP) {
                // Index 1 is SignUpFragment only because pages are added in order, sign-in at 0
                // and sign-up at 1, so reordering the addFragment calls must change this index.
                loginViewPager.currentItem = 1
            }
        }
    }
    
}
