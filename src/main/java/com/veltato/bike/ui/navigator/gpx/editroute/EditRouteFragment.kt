/*
 * Shows a saved GPX route for editing, reusing the import-route screen it extends. The route
 * arrives as a fragment argument and is passed to EditRouteViewModel. The fragment then renders
 * whatever the view model's uiState and uiDestination flows emit. User input (title taps, delete,
 * begin, map ready) goes back only as UiAction values through viewModel.action, so the view model
 * makes the decisions. Renaming and deleting are round trips: a click action, a destination or
 * confirm dialog, then a second action carrying the result.
 */
package com.veltato.bike.ui.navigator.gpx.editroute

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.here.sdk.routing.RoutingError
import com.here.time.Duration
import com.veltato.bike.R
import com.veltato.bike.base.IndicatorState.Error
import com.veltato.bike.data.gpx.exception.DeleteRouteFailedException
import com.veltato.bike.data.gpx.exception.EmptyRouteNameException
import com.veltato.bike.data.gpx.model.Route
import com.veltato.bike.databinding.DialogEditTextBinding
import com.veltato.bike.ui.navigator.gpx.importroute.ImportRouteFragment
import com.veltato.bike.ui.commons.DialogSettings
import com.veltato.bike.ui.navigator.OpenMode.GpxRoute
import com.veltato.bike.ui.navigator.gpx.editroute.EditRouteViewModel.UiAction
import com.veltato.bike.ui.navigator.gpx.editroute.EditRouteViewModel.UiDestination.DeleteRouteSuccessfullyDialog
import com.veltato.bike.ui.navigator.gpx.editroute.EditRouteViewModel.UiDestination.EditTitleDialog
import com.veltato.bike.ui.navigator.gpx.editroute.EditRouteViewModel.UiDestination.NavigationScreen
import com.veltato.bike.ui.navigator.main.NavigatorActivity
import com.veltato.bike.utils.extension.disable
import com.veltato.bike.utils.extension.expandClickArea
import com.veltato.bike.utils.extension.hideKeyboard
import com.veltato.bike.utils.extension.showKeyboard
import dagger.hilt.android.AndroidEntryPoint
import it.ralletix.aprilia.navigator.RouteMap
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

/**
 * Keeps ImportRouteFragment's layout and map handling but overrides its toolbar, title,
 * action-button and state bindings so they act on an existing route.
 */
@AndroidEntryPoint
class EditRouteFragment : ImportRouteFragment() {

    companion object {
        /**
         * Key under which newInstance stores the route and the route getter reads it back.
         */
        private const val ARG_ROUTE = "ARG_ROUTE"

        @JvmStatic
        fun newInstance(route: Route): EditRouteFragment =
            EditRouteFragment().apply {
                // The route getter reads only this bundle, so the fragment must be built through
                // newInstance; otherwise requireArguments throws or the !! fails.
                arguments = bundleOf(ARG_ROUTE to route)
            }
    }

    private val viewModel: EditRouteViewModel by viewModels()

    private val route: Route
        get() {
            // Computed on every access rather than cached, so each call unparcels from the
            // arguments again.
            return requireArguments().getParcelable(ARG_ROUTE)!!
        }

    /**
     * bindState launches the collectors before onArgumentReceived, so they are already running
     * when the view model first gets the route.
     */
    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        setupMapView(savedInstanceState)
        bindView()
        bindState()
        bindIndicatorEvent(viewModel)
        viewModel.onArgumentReceived(route)
    }

    override fun bindView() {
        super.bindView()
        // The name is not edited in place; tapping the field, like the edit button, sends
        // OnClickEditTitle and renaming goes through the dialog.
        viewBinding.etName.disable()
        viewBinding.etName.setOnClickListener {
            onEditTitle()
        }
    }

    override fun bindActivityToolbar() {
        gpxActivity?.apply {
            enableHomeAsUpNavigation(true)
            // This button only opens a confirmation; deletion starts only from that dialog's
            // delete button.
            setupRightToolbarButton(R.string.gpx_edit_route_button_delete_route) {
                showDeleteRouteConfirmDialog()
            }
        }
    }

    override fun bindEditTitleButton() {
        viewBinding.imbEdit.apply {
            expandClickArea()
            setOnClickListener { onEditTitle() }
        }
    }

    override fun bindActionButton() {
        viewBinding.btnAction.apply {
            setText(R.string.gpx_edit_route_button_begin)
            setOnClickListener { viewModel.action(UiAction.OnClickBeginRoute) }
        }
    }

    override fun bindState() {
        // Every emission carrying a non-null route refreshes the title, total time and total
        // distance.
        viewModel.uiState.mapNotNull { it.route }.onEach { route ->
            showRouteInfo(route)
        }.launchIn(lifecycleScope)

        // The track is drawn only once the map is ready and both lists exist; every later emission
        // that still passes redraws it and resubmits the waypoint list.
        viewModel.uiState.filter {
            it.isMapReady && it.wayPoints != null && it.tracks != null
        }.map {
            // The filter above has already checked both lists for null, so these !! calls cannot
            // fail here.
            Pair(it.wayPoints!!, it.tracks!!)
        }.onEach { pair ->
            showTrack(pair.first, pair.second)
            mWaypointAdapter?.submitList(pair.first)
        }.launchIn(lifecycleScope)

        // Three collectors share the destination flow, and each reacts only to its own destination
        // type.
        viewModel.uiDestination.filterIsInstance<DeleteRouteSuccessfullyDialog>().onEach { uiDest ->
            showDeleteRouteSuccessfullyDialog(uiDest)
        }.launchIn(lifecycleScope)
        viewModel.uiDestination.filterIsInstance<NavigationScreen>().onEach { uiDest ->
            navigateToNavigatorScreen(uiDest)
        }.launchIn(lifecycleScope)
        viewModel.uiDestination.filterIsInstance<EditTitleDialog>().onEach { uiDest ->
            showEditTitleDialog(uiDest)
        }.launchIn(lifecycleScope)
    }

    /**
     * Checks run in this order. A throwable of neither type with a null or empty message only
     * dismisses the wait dialog and shows nothing.
     */
    override fun onErrorState(error: Error) {
        dismissWaitDialog()
        if (error.throwable is DeleteRouteFailedException) {
            showErrorDialog(
                getString(R.string.gpx_edit_route_delete_route_failed_dialog_title),
                getString(R.string.gpx_edit_route_delete_route_failed_dialog_message)
            )
        } else if (error.throwable is EmptyRouteNameException) {
            showErrorDialog(R.string.gpx_import_route_error_empty_title)
        } else if (error.throwable?.message.isNullOrEmpty().not()) {
            showErrorDialog(error.throwable?.message)
        }
    }

    private fun onEditTitle() {
        viewModel.action(UiAction.OnClickEditTitle)
    }

    private fun showRouteInfo(route: Route) {
        // A null title shows an empty field.
        viewBinding.etName.setText(route.title ?: "")
        // route.duration is taken as seconds, e.g. 5400 becomes a 1 h 30 min Duration.
        val totalTime = Duration.ofSeconds(route.duration)
        setTotalTime(totalTime)
        setTotalDistance(route.distance)
    }

    private fun showDeleteRouteConfirmDialog() {
        val settings = DialogSettings().apply {
            type = DialogSettings.Type.INFO
            title = getString(R.string.gpx_edit_route_confirm_delete_dialog_title)
            message =
                getString(R.string.gpx_edit_route_confirm_delete_dialog_message)
            titleColor = context?.getColor(android.R.color.black)
            messageColor = context?.getColor(android.R.color.black)
            isBoldPositiveButton = true
            // The bold positive button is Cancel, and the destructive delete sits on the negative
            // button, whose callback sends DeleteRoute.
            positiveButtonLabel = getString(R.string.cancel)
            negativeButtonLabel = getString(R.string.gpx_edit_route_confirm_delete_dialog_negative_button)
            negativeButtonCallback = {
                viewModel.action(UiAction.DeleteRoute)
            }
        }
        showCustomDialog(settings)
    }

    private fun showDeleteRouteSuccessfullyDialog(uiDestination: DeleteRouteSuccessfullyDialog) {
        val settings = DialogSettings().apply {
            type = DialogSettings.Type.INFO
            title = getString(R.string.dialog_title_warning)
            message =
                getString(R.string.gpx_edit_route_delete_route_successfully_dialog_message)
            titleColor = context?.getColor(android.R.color.black)
            messageColor = context?.getColor(android.R.color.black)
            positiveButtonLabel = getString(R.string.common_ok)
            // Pressing OK backs out of the screen, because the route it shows is gone.
            positiveButtonCallback = {
                activity?.onBackPressed()
            }
        }
        showCustomDialog(settings)
    }

    private fun navigateToNavigatorScreen(uiDest: NavigationScreen) {
        // Only the route id is passed, so the navigator screen must look the route up itself.
        val openMode = GpxRoute(
            routeId = uiDest.routeId
        )
        val intent =
            Intent(context, NavigatorActivity::class.java).putExtra("EXTRA_OPEN_MODE", openMode)
        // With CLEAR_TOP, a NavigatorActivity already in the task is brought forward and the
        // activities above it are closed.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    private fun showEditTitleDialog(uiDest: EditTitleDialog) {
        val dialogBinding = DialogEditTextBinding.inflate(LayoutInflater.from(context))
        val promptsView = dialogBinding.root
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setView(promptsView)
            .setCancelable(true)
            .create()
        dialogBinding.apply {
            dialogTitle.setText(R.string.gpx_edit_route_dialog_title)
            // Prefilled with the current title carried by the destination.
            dialogEditText.setText(uiDest.title)
            dialogNegativeButton.apply {
                setText(R.string.cancel)
                setOnClickListener {
                    dialog.dismiss()
                }
            }
            dialogPositiveButton.apply {
                setText(R.string.gpx_edit_route_dialog_positive_button)
                setOnClickListener {
                    dialogEditText.hideKeyboard()
                    // The text is trimmed but not validated here. An empty name is still sent, and
                    // onErrorState shows the empty-title message if the view model fails with
                    // EmptyRouteNameException.
                    val title = dialogEditText.text.toString().trim()
                    val uiAction = UiAction.EditTitle(title)
                    viewModel.action(uiAction)
                    dialog.dismiss()
                }
            }
        }
        // The keyboard is requested only once the dialog is on screen, so the edit text is
        // attached before it takes focus.
        dialog.setOnShowListener {
            dialogBinding.dialogEditText.showKeyboard()
        }
        dialog.show()
    }

    override fun onMapReady(event: RouteMap.Event.OnMapReady) {
        // Only forwards the event; the track collector waits for isMapReady in the state.
        viewModel.action(UiAction.OnMapReady)
    }

    override fun handleOnCalculatedRoute(event: RouteMap.Event.OnRouteCalculated) {
        // Offline routing is reported separately, and acknowledging the dialog closes the screen.
        if (event.error == RoutingError.SERVER_UNREACHABLE) {
            dismissWaitDialog()
            showErrorDialog(R.string.gpx_import_route_error_import_route_offline){
                activity?.onBackPressed()
            }
        } else if (event.error == null && event.route != null) {
            // Success
        } else {
            // Routing failed or returned no route.
            dismissWaitDialog()
            // Any other error, or no error with a null route, shows the draw failure and then
            // backs out of the screen.
            showErrorDialog(R.string.gpx_import_route_error_draw_route_failed){
                activity?.onBackPressed()
            }
        }
    }

}
