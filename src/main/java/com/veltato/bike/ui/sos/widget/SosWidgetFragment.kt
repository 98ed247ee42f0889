/*
 * Home-screen SOS widget: on creation it asks the view model for pending SOS requests and shows
 * their count in a plural label. It also turns the view model's destination events into screen
 * launches for contacts, received events and sent events. Tapping the background starts a
 * permission request; only when the permission callback finds every SOS permission granted does
 * the fragment either open the tutorial (first time) or forward a click to the view model. Flows
 * are collected on the view lifecycle scope.
 */
package com.veltato.bike.ui.sos.widget

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.databinding.FragmentHomeWidgetSosBinding
import com.veltato.bike.ui.sos.SosContactActivity
import com.veltato.bike.ui.sos.SosEventActivity
import com.veltato.bike.ui.sos.tutorial.SosTutorialActivity
import com.veltato.bike.ui.sos.widget.SosWidgetViewModel.UiAction
import com.veltato.bike.ui.sos.widget.SosWidgetViewModel.UiDestination
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SosWidgetFragment :
    Hilt_SosWidgetFragment<FragmentHomeWidgetSosBinding>(FragmentHomeWidgetSosBinding::inflate) {
    private val viewModel: SosWidgetViewModel by viewModels()

    companion object {
        @JvmStatic
        fun newInstance() = SosWidgetFragment()
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        super.onFragmentCreated(view, savedInstanceState)
        refreshLayout()
    }

    /**
     * Public so the host can ask for a fresh pending-request count; if the fragment is detached,
     * context is null and a null brand is sent.
     */
    fun refreshLayout() {
        val brand = context?.getString(R.string.brand)?.uppercase()
        viewModel.action(UiAction.GetPendingRequests(brand))
    }

    override fun bindView() {
        viewBinding.sosBackground.setOnClickListener {
            // Launched in the fragment's scope, not the view's, so the 200 ms wait survives view
            // recreation but is cancelled when the fragment is destroyed.
            lifecycleScope.launch {
                delay(200)
                requestAllPermissions(null, DataManager.appStatus)
            }
        }
    }

    override fun bindState() {
        viewModel.uiState
            .map { it.pendingRequestCount }
            .onEach { pendingRequestCount ->
                showPendingRequest(pendingRequestCount)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Each of these three collectors listens to the same uiDestination flow and keeps only its
        // own subtype, so every destination type opens exactly one screen.
        viewModel.uiDestination
            .filterIsInstance<UiDestination.SosContact>()
            .onEach { destination ->
                navigateToSosContactScreen(destination)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.uiDestination
            .filterIsInstance<UiDestination.SosReceiveEvent>()
            .onEach { destination ->
                navigateToSosReceiveEventScreen(destination)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.uiDestination
            .filterIsInstance<UiDestination.SosSentEvent>()
            .onEach { destination ->
                navigateToSosSentEventScreen(destination)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun navigateToSosContactScreen(destination: UiDestination.SosContact) {
        SosContactActivity.start(context)
    }

    private fun navigateToSosReceiveEventScreen(destination: UiDestination.SosReceiveEvent) {
        SosEventActivity.startSosReceivingEventScreen(context, destination.sosEvent)
    }

    private fun navigateToSosSentEventScreen(destination: UiDestination.SosSentEvent) {
        SosEventActivity.startSosPendingSentEventScreen(context, destination.sosEvent)
    }

    /**
     * A count of 0 hides the label, though its text is still set; a count of 3 shows it with the
     * plural form for 3.
     */
    private fun showPendingRequest(pendingRequestCount: Int) {
        viewBinding.tvPendingRequest.isVisible = pendingRequestCount > 0
        viewBinding.tvPendingRequest.text = resources.getQuantityString(
            R.plurals.sos_widget_pending_request,
            pendingRequestCount,
            pendingRequestCount
        )
    }

    override fun onAllSosPermissionsRequested() {
        super.onAllSosPermissionsRequested()
        // If any permission was denied, the tap does nothing further.
        if (areAllSosPermissionsGranted()) {
            performClickAction()
        }
    }

    private fun performClickAction() {
        // The tutorial is shown once, before the first SOS action
        if (!PersistentPreferences.sosTutorialScreenShown) {
            // The flag is set only after the 400 ms delay, so if the scope is cancelled first, the
            // tutorial is not marked shown and the next tap tries again; the tutorial tap itself
            // never sends ClickView.
            lifecycleScope.launch {
                delay(400)
                PersistentPreferences.sosTutorialScreenShown = true
                SosTutorialActivity.start(requireContext())
            }
        } else {
            viewModel.action(UiAction.ClickView)
        }
    }
}
