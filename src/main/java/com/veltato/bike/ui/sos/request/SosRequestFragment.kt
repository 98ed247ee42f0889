/*
 * Shows the SOS request lists. Taps on the two list views become view model actions carrying the
 * row position, requests are asked for once the view exists, and each list in the view model's
 * state is pushed into its view.
 */
package com.veltato.bike.ui.sos.request

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.veltato.bike.databinding.FragmentSosRequestBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * The request tab of the SOS screen: pending requests with accept and deny, accepted requests with
 * delete.
 */
@AndroidEntryPoint
class SosRequestFragment : Hilt_SosRequestFragment<FragmentSosRequestBinding>(FragmentSosRequestBinding::inflate) {

    /**
     * Obtained through the Hilt-aware default factory of the base class.
     */
    private val viewModel: SosRequestViewModel by viewModels()

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        super.onFragmentCreated(view, savedInstanceState)
        bindIndicatorEvent(viewModel)
        viewModel.action(SosRequestViewModel.UiAction.GetRequests)
    }

    override fun bindView() {
        // Positions are resolved against the view model's lists when the action is handled, not
        // when the row is tapped.
        viewBinding.pendingRequestView.setOnClickAcceptListener { position ->
            viewModel.action(SosRequestViewModel.UiAction.AcceptRequest(position))
        }
        viewBinding.pendingRequestView.setOnClickDenyListener { position ->
            viewModel.action(SosRequestViewModel.UiAction.DeclineRequest(position))
        }
        viewBinding.acceptedRequestView.setOnClickDeleteListener { position ->
            viewModel.action(SosRequestViewModel.UiAction.DeleteRequest(position))
        }
    }

    override fun bindState() {
        // Collected on the view lifecycle scope, so collection stops with the view. StateFlow
        // replays its current value, so the views first receive null lists until requests arrive.
        viewModel.uiState
            .map { it.pendingRequests }
            .onEach { viewBinding.pendingRequestView.setRequests(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.uiState
            .map { it.acceptedRequests }
            .onEach { viewBinding.acceptedRequestView.setRequests(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    companion object {
        @JvmStatic
        fun newInstance() = SosRequestFragment()
    }
}
