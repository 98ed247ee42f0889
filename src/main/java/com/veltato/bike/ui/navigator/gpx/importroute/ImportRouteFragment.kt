/*
 * Shows a GPX file being imported into a route: the view model parses the file, and this fragment
 * lists its waypoints, calculates and draws the route on a map, and lets the user name and save
 * it. Startup runs in a fixed order: the map is created and started, views and state collectors
 * are bound, the file URI is handed to the view model, and parsing is requested. Map events arrive
 * on one shared flow and are split by type to show or dismiss the wait dialog and to report
 * readiness and route totals back to the view model. Parsed state flows back through uiState into
 * the waypoint list and the map, and a save destination triggers a success dialog.
 */
package com.veltato.bike.ui.navigator.gpx.importroute

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.here.sdk.core.Location
import com.here.sdk.routing.RoutingError
import com.here.time.Duration
import com.veltato.bike.R
import com.veltato.bike.base.IndicatorState
import com.veltato.bike.data.gpx.exception.EmptyRouteNameException
import com.veltato.bike.data.gpx.model.Route
import com.veltato.bike.databinding.FragmentImportRouteBinding
import com.veltato.bike.ui.commons.DialogSettings
import com.veltato.bike.ui.commons.dialog.createMessageDialog
import com.veltato.bike.ui.navigator.gpx.GpxActivity
import com.veltato.bike.ui.navigator.gpx.importroute.ImportRouteViewModel.UiAction
import com.veltato.bike.ui.navigator.gpx.importroute.ImportRouteViewModel.UiDestination.SaveSuccessfullyDialog
import com.veltato.bike.ui.navigator.gpx.importroute.adapter.WaypointAdapter
import com.veltato.bike.ui.navigator.gpx.importroute.adapter.WaypointItemDecoration
import com.veltato.bike.utils.extension.disable
import com.veltato.bike.utils.extension.enable
import com.veltato.bike.utils.extension.expandClickArea
import com.veltato.bike.utils.extension.hideKeyboard
import com.veltato.bike.utils.extension.setImeActionOnClickListener
import com.veltato.bike.utils.extension.setOnSafeClickListener
import com.veltato.bike.utils.extension.showKeyboard
import dagger.hilt.android.AndroidEntryPoint
import io.ticofab.androidgpxparser.parser.domain.WayPoint
import it.ralletix.aprilia.navigator.RouteMap
import it.ralletix.aprilia.navigator.RouteMap.Event.OnInitializing
import it.ralletix.aprilia.navigator.RouteMap.Event.OnMapReady
import it.ralletix.aprilia.navigator.RouteMap.Event.OnRouteCalculated
import it.ralletix.aprilia.navigator.RouteMap.Event.OnRouteDrawn
import it.ralletix.aprilia.navigator.gpx.exception.ParsingGpxException
import it.ralletix.aprilia.navigator.utils.generateMarker
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Open, and most setup steps are open, so a subclass can replace the toolbar, buttons, map setup
 * or map event handling while keeping the same state and error wiring.
 */
@AndroidEntryPoint
open class ImportRouteFragment :
        Hilt_ImportRouteFragment<FragmentImportRouteBinding>(FragmentImportRouteBinding::inflate) {

        /**
         * Assigned only in setupMapView; onDestroy calls destroy() on it, so an override of
         * setupMapView that skips the assignment makes onDestroy throw
         * UninitializedPropertyAccessException.
         */
        private lateinit var mRouteMap: RouteMap
        private val viewModel: ImportRouteViewModel by viewModels()
        /**
         * Created in bindView; until then it is null and showWaypointMetadata does nothing.
         */
        protected var mWaypointAdapter: WaypointAdapter? = null
        /**
         * Null when the host is not a GpxActivity, in which case bindActivityToolbar leaves the
         * toolbar untouched.
         */
        protected val gpxActivity: GpxActivity? get() = activity as? GpxActivity
        /**
         * The non-null assertion throws if the fragment was created without this argument;
         * newInstance is the path shown that sets it.
         */
        private val gpxUri: Uri get() = arguments?.getParcelable<Uri>(ARG_GPX_FILE_URI)!!


        /**
         * The map is set up before bindState so mRouteMap exists when showTrack is first
         * triggered, and the URI is passed to the view model before ParseFile asks it to read that
         * file.
         */
        override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
                setupMapView(savedInstanceState)
                bindView()
                bindState()
                bindIndicatorEvent(viewModel)
                viewModel.onArgumentReceived(gpxUri)
                viewModel.action(UiAction.ParseFile)
        }

        protected open fun setupMapView(savedInstanceState: Bundle?) {
                // Setup MapView
                viewBinding.mapView.onCreate(savedInstanceState)
                // All four collectors read the same eventSharedFlow and use filterIsInstance to
                // pick their event type; they run in lifecycleScope and are launched before
                // start() is called.
                mRouteMap = RouteMap(requireContext(), viewBinding.mapView).apply {
                        eventSharedFlow
                                .filterIsInstance<OnInitializing>()
                                .onEach { onInitializingMap(it) }
                                .launchIn(lifecycleScope)

                        eventSharedFlow
                                .filterIsInstance<OnMapReady>()
                                .onEach { onMapReady(it) }
                                .launchIn(lifecycleScope)

                        eventSharedFlow
                                .filterIsInstance<OnRouteCalculated>()
                                .onEach { handleOnCalculatedRoute(it) }
                                .launchIn(lifecycleScope)

                        eventSharedFlow
                                .filterIsInstance<OnRouteDrawn>()
                                .onEach {
                                        // Keep the wait dialog a moment longer after the route is drawn
                                        delay(1000)
                                        dismissWaitDialog()
                                }
                                .launchIn(lifecycleScope)
                }.also {
                        // Starting the map emits the OnInitializing event that opens the wait
                        // dialog.
                        it.start()
                }
        }

        /**
         * The adapter and the IME listener are set here, before bindState starts delivering
         * waypoints.
         */
        override fun bindView() {
                bindActivityToolbar()

                // Setup waypoint recyclerview
                viewBinding.rvWaypoint.apply {
                        mWaypointAdapter = WaypointAdapter()
                        adapter = mWaypointAdapter
                        addItemDecoration(WaypointItemDecoration(requireContext()))
                }

                viewBinding.etName.setImeActionOnClickListener(EditorInfo.IME_ACTION_DONE) {
                        viewBinding.etName.hideKeyboard()
                }

                bindEditTitleButton()
                bindActionButton()
        }

        protected open fun bindActivityToolbar() {
                gpxActivity?.run {
                        enableHomeAsUpNavigation(false)

                        setupRightToolbarButton(R.string.cancel) {
                                showCancelConfirmDialog()
                        }
                }
        }

        /**
         * expandClickArea enlarges the touch target of the small edit icon, which focuses the name
         * field by opening the keyboard on it.
         */
        protected open fun bindEditTitleButton() {
                viewBinding.imbEdit.run {
                        expandClickArea()
                        setOnClickListener {
                                viewBinding.etName.showKeyboard()
                        }
                }
        }

        /**
         * The button is disabled on the first click so a second tap cannot send another save;
         * onErrorState re-enables it on errors, while a successful save leaves it disabled until
         * the success dialog navigates back.
         */
        protected open fun bindActionButton() {
                viewBinding.btnAction.apply {
                        setText(R.string.gpx_import_route_button_save)
                        setOnSafeClickListener { btn ->
                                btn.disable()
                                onClickSaveButton()
                        }
                }
        }

        override fun bindState() {
                // distinctUntilChanged stops the same waypoint list from being resubmitted when
                // other fields of uiState change.
                viewModel.uiState.mapNotNull { it.wayPoints }
                        .distinctUntilChanged()
                        .onEach { wayPoint -> showWaypointMetadata(wayPoint) }
                        .launchIn(lifecycleScope)

                // There is no distinctUntilChanged here, so each uiState emission that passes the
                // filter calls showTrack again, recalculating the route and redrawing the markers.
                viewModel.uiState
                        .filter { !it.wayPoints.isNullOrEmpty() && !it.trackPoints.isNullOrEmpty() }
                        .map { it.wayPoints!! to it.trackPoints!! }
                        .onEach { showTrack(it.first, it.second) }
                        .launchIn(lifecycleScope)

                viewModel.uiDestination.filterIsInstance<SaveSuccessfullyDialog>()
                        .onEach { showSaveRouteSuccessfullyDialog(it) }
                        .launchIn(lifecycleScope)
        }

        /**
         * A parse failure closes the screen once its dialog is confirmed; an empty name re-enables
         * the save button so the user can type one and retry; any other error re-enables the
         * button and falls back to the base handling.
         */
        override fun onErrorState(error: IndicatorState.Error) {
                when (error.throwable) {
                        is ParsingGpxException -> {
                                dismissWaitDialog()
                                showErrorDialog(R.string.gpx_import_route_error_parse_failed) {
                                        activity?.onBackPressed()
                                }
                        }
                        is EmptyRouteNameException -> {
                                dismissWaitDialog()
                                viewBinding.btnAction.enable()
                                showErrorDialog(R.string.gpx_import_route_error_empty_title)
                        }
                        else -> {
                                viewBinding.btnAction.enable()
                                super.onErrorState(error)
                        }
                }
        }

        override fun onResume() {
                super.onResume()
                viewBinding.mapView.onResume()
        }

        override fun onPause() {
                super.onPause()
                viewBinding.mapView.onPause()
        }

        /**
         * The RouteMap is released before the base class tears down the fragment.
         */
        override fun onDestroy() {
                mRouteMap.destroy()
                super.onDestroy()
        }

        internal fun showWaypointMetadata(waypoint: List<WayPoint>) {
                mWaypointAdapter?.submitList(waypoint)
        }

        /**
         * Returns without touching the map when there are no track points; otherwise the route is
         * calculated before the markers are placed.
         */
        protected fun showTrack(wayPoints: List<WayPoint>, trackPoints: List<Location>) {
                if (trackPoints.isEmpty()) return

                calculateRoute(trackPoints)
                showWaypointMarkers(wayPoints)
        }

        private fun showWaypointMarkers(waypoints: List<WayPoint>) {
                // mapIndexedNotNull drops any waypoint for which generateMarker returns null; the
                // existing markers are cleared first, so repeated calls replace the set instead of
                // adding to it.
                waypoints.mapIndexedNotNull { index, waypoint ->
                        generateMarker(requireContext(), index, waypoint.latitude, waypoint.longitude)
                }.toTypedArray().also { markers ->
                        mRouteMap.clearMakers()
                        mRouteMap.addMarkers(*markers)
                }
        }

        private fun calculateRoute(tracks: List<Location>) {
                Timber.d("Calculate route!")
                // calculateRoute reports failure by returning false, which is shown to the user as
                // a plain message dialog.
                if (!mRouteMap.calculateRoute(tracks)) {
                        createMessageDialog(
                                requireContext(),
                                "Position not ready. You must ensure that your GPS is enabled"
                        ).show()
                }
        }

        /**
         * The positive button is labelled "No" and only closes the dialog, while the negative
         * "Yes" button leaves the screen through the back action.
         */
        private fun showCancelConfirmDialog() {
                showCustomDialog(
                        DialogSettings().apply {
                                type = DialogSettings.Type.WARNING
                                title = getString(R.string.dialog_title_warning)
                                message = getString(R.string.gpx_import_route_confirm_cancel_dialog_message)
                                showIcon = false
                                titleColor = context?.getColor(android.R.color.black)
                                messageColor = context?.getColor(android.R.color.black)
                                isBoldPositiveButton = true
                                positiveButtonLabel = getString(R.string.no)

                                negativeButtonLabel = getString(R.string.yes)
                                negativeButtonCallback = { activity?.onBackPressed() }
                        }
                )
        }

        /**
         * Confirming the success dialog leaves the import screen through the back action.
         */
        internal fun showSaveRouteSuccessfullyDialog(dialog: SaveSuccessfullyDialog) {
                showCustomDialog(
                        DialogSettings().apply {
                                type = DialogSettings.Type.INFO
                                title = getString(R.string.dialog_title_info)
                                message = getString(R.string.gpx_import_route_success_dialog_message)
                                titleColor = context?.getColor(android.R.color.black)
                                messageColor = context?.getColor(android.R.color.black)
                                isBoldPositiveButton = true
                                positiveButtonLabel = getString(R.string.common_ok)

                                positiveButtonCallback = { activity?.onBackPressed() }
                        }
                )
        }

        /**
         * The name is trimmed, so a blank entry reaches the view model as an empty string; the
         * screenshot of the current map is sent with it.
         */
        private fun onClickSaveButton() {
                lifecycleScope.launch {
                        viewBinding.etName.hideKeyboard()
                        val routeName = viewBinding.etName.text.trim().toString()
                        val screenshot = mRouteMap.takeScreenshot()

                        viewModel.action(UiAction.SaveRoute(routeName, screenshot))
                }
        }

        /**
         * Paired with the OnRouteDrawn collector, which dismisses the dialog one second after the
         * route is drawn.
         */
        protected open fun onInitializingMap(event: OnInitializing) {
                showWaitDialog()
        }

        protected open fun onMapReady(event: OnMapReady) {
                viewModel.action(UiAction.OnMapReady)
        }

        /**
         * An unreachable server gets its own offline message, a result with a route and no error
         * is accepted, and every other case, including a null route with no error, is reported as
         * a drawing failure; both failure dialogs leave the screen.
         */
        protected open fun handleOnCalculatedRoute(event: OnRouteCalculated) {
                when {
                        event.error == RoutingError.SERVER_UNREACHABLE -> {
                                dismissWaitDialog()
                                showErrorDialog(R.string.gpx_import_route_error_import_route_offline) {
                                        activity?.onBackPressed()
                                }
                        }

                        event.error == null && event.route != null -> {
                                event.route?.apply {
                                        setTotalTime(duration)
                                        setTotalDistance(lengthInMeters)
                                        // The duration is sent as whole seconds and the length as
                                        // meters; for example, a route of 1 h 5 min and 12.4 km is
                                        // sent as 3900 and 12400.
                                        viewModel.action(UiAction.OnRouteCalculated(duration.seconds, lengthInMeters))
                                }
                        }

                        else -> {
                                dismissWaitDialog()
                                showErrorDialog(R.string.gpx_import_route_error_draw_route_failed) {
                                        activity?.onBackPressed()
                                }
                        }
                }
        }

        protected fun setTotalTime(duration: Duration) {
                viewBinding.tvTotalTime.text = Route.getDurationText(duration)
        }

        /**
         * Besides showing the distance, this sends UiAction.OnMapReady again, so a successful
         * route calculation reports map readiness to the view model as well as the route totals.
         */
        protected fun setTotalDistance(lengthInMeters: Int) {
                viewBinding.tvTotalDistance.text = Route.getDistanceText(lengthInMeters)
                viewModel.action(UiAction.OnMapReady)
        }

        companion object {
                private const val ARG_GPX_FILE_URI = "ARG_GPX_FILE_URI"

                @JvmStatic
                fun newInstance(uri: Uri) = ImportRouteFragment().apply {
                        arguments = bundleOf(ARG_GPX_FILE_URI to uri)
                }
        }
}
