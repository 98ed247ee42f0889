/*
 * Shows a two-page pager with linked tabs, where page 1 is the request page and its tab carries a
 * badge. bindView builds the pages and a hidden badge. bindState then reduces each UI state to a
 * pending-request count. Each new count shows or hides the badge and may move the pager to page 1.
 */
package com.veltato.bike.ui.sos.main

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.updateBounds
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.elnobex.utils.view.FragmentPagerAdapter
import com.veltato.bike.R
import com.veltato.bike.databinding.FragmentSosBinding
import com.veltato.bike.ui.sos.contact.SosContactFragment
import com.veltato.bike.ui.sos.request.SosRequestFragment
import com.veltato.bike.ui.sos.request.SosRequestViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class SosFragment : Hilt_SosFragment<FragmentSosBinding>(FragmentSosBinding::inflate) {

    private val viewModel: SosRequestViewModel by viewModels()

    override fun bindView() {
        viewBinding.imvBack.setOnClickListener {
            onBackPressedFragment()
        }
        // Page order matters, because the badge and every setCurrentItem(1) call assume index 1 is
        // the request page.
        viewBinding.sosViewPager.adapter =
            FragmentPagerAdapter(childFragmentManager, 1)
                .apply {
                    addFragment(SosContactFragment(), getString(R.string.sos_contact_tab_title))
                    addFragment(SosRequestFragment(), getString(R.string.sos_request_tab_title))
                }
        viewBinding.sosTabLayout.apply {
            // Tabs are built from the adapter's page titles, so the adapter must be set first or
            // getTabAt(1) returns null.
            setupWithViewPager(viewBinding.sosViewPager)
            getTabAt(1)?.orCreateBadge?.apply {
                backgroundColor = ContextCompat.getColor(requireContext(), R.color.alert_warning)
                updateBounds(8, 8, 8, 8)
                isVisible = false
            }
        }

    }

    override fun bindState() {
        // A null list counts as 0. Because of distinctUntilChanged, counts of 2, 2, 3 trigger only
        // two updates, and collection stops with the view lifecycle.
        viewModel.uiState
            .map { it.pendingRequests?.size ?: 0 }
            .distinctUntilChanged()
            .onEach { requestCount ->
                updateTabLayoutBadge(requestCount)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    // Switches to the request tab when opened from a connection notification, or when requests are pending
    private fun updateTabLayoutBadge(pendingRequestCount: Int) {
        viewBinding.sosTabLayout.getTabAt(1)?.orCreateBadge?.isVisible = pendingRequestCount > 0
        // A missing bundle or key gives an empty string, so only the count decides the page.
        val notifyType = arguments?.getString(ARG_SOS_NOTIFICATION_TYPE) ?: ""
        // Once a type is present, the count no longer moves the pager. An unknown type with 3
        // pending stays on the current page, while the two listed types move to page 1 on every
        // count change.
        if (notifyType.isNotEmpty()) {
            when (notifyType) {
                "SOS_CREATE_CONNECTION" -> viewBinding.sosViewPager.setCurrentItem(1, true)
                "SOS_USER_DELETE_CONNECTION" -> viewBinding.sosViewPager.setCurrentItem(1, true)
            }
        } else if (pendingRequestCount > 0) {
            viewBinding.sosViewPager.setCurrentItem(1, true)
        }
    }

    companion object {
        /**
         * Bundle key written by newInstance(String) and read in updateTabLayoutBadge.
         */
        private const val ARG_SOS_NOTIFICATION_TYPE = "ARG_SOS_NOTIFICATION_TYPE"

        @JvmStatic
        fun newInstance(): SosFragment {
            return SosFragment()
        }

        @JvmStatic
        fun newInstance(sosNotificationType: String): SosFragment {
            return SosFragment().apply {
                arguments = bundleOf(ARG_SOS_NOTIFICATION_TYPE to sosNotificationType)
            }
        }

    }
}
