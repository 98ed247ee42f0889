package com.veltato.bike.ui.navigator.main

import android.view.View
import android.view.WindowManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.here.sdk.core.Location
import com.veltato.bike.R
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.data.service.NavigationService
import com.veltato.bike.databinding.ActivityNavigatorBinding
import com.veltato.bike.ui.navigator.OpenMode
import com.veltato.bike.ui.navigator.main.waypoints.adapter.WayPointsRecyclerViewAdapter
import com.veltato.bike.utils.extension.getColorFromAttr
import com.veltato.bike.utils.extension.show
import dagger.hilt.android.AndroidEntryPoint
import it.ralletix.aprilia.navigator.NavigatorMap
import it.ralletix.aprilia.navigator.navigation.TurnByTurnManager
import it.ralletix.aprilia.navigator.places.SearchPlaceManager
import it.ralletix.aprilia.navigator.places.model.SavedRoute
import it.ralletix.aprilia.navigator.places.model.SearchResult
import it.ralletix.aprilia.navigator.routing.RoutingManager
import it.ralletix.aprilia.navigator.routing.SmartRangeManager
import timber.log.Timber

/**
 * This screen hosts the map and handles search, routing, waypoint, turn-by-turn and smart range
 * callbacks, switching the layout between idle, running and paused.
 */
@AndroidEntryPoint
class NavigatorActivity :
    BaseServicesActivity<ActivityNavigatorBinding>(),
    SearchPlaceManager.Delegate,
    RoutingManager.Delegate,
    WayPointsRecyclerViewAdapter.OnWaypointActionListener,
    NavigatorMap.Delegate,
    TurnByTurnManager.NavigationDelegate,
    TurnByTurnManager.NavigationDataDelegate,
    SmartRangeManager.Listener {

    private lateinit var mNavigatorMap: NavigatorMap
    private var openMode: OpenMode = OpenMode.Normal

    // Waypoint edit
    private var editMode = false
    private var selectedWaypointIndex = 0

    private fun startNavigation(simulation: Boolean = false, isResume: Boolean = false) {
        Timber.d("startNavigation: simulation = $simulation")

        // Opening modes towards a saved destination only apply once.
        if (openMode is OpenMode.FromCurrentLocationToLastDestination ||
            openMode is OpenMode.FromCurrentLocationToDestinationIndex
        ) {
            // The reset happens before the GPX checks below, which therefore see Normal for these
            // modes.
            openMode = OpenMode.Normal
        }

        // GPX routes are never stored as saved routes or incomplete trips.
        if (openMode.isGpxRoute().not()) {
            val previousSearchResults = ArrayList<SearchResult>()
            mNavigatorMap.waypointList.forEach {
                // The saved route drops the current location and gas stations. The incomplete trip
                // below keeps gas stations and drops only the current location.
                if (!it.isYourLocation && !it.isGasStation) {
                    previousSearchResults.add(it)
                }
            }

            // When navigationSkipWaypoint is set, the saved route and the incomplete trip are left
            // as they are.
            if (!mNavigatorMap.navigationSkipWaypoint) {
                mNavigatorMap.saveNavigation(this, SavedRoute(previousSearchResults))
                val previousIncompleteTrip = ArrayList<SearchResult>()
                mNavigatorMap.waypointList.forEach { if (!it.isYourLocation) previousIncompleteTrip.add(it) }
                mNavigatorMap.saveIncompleteTrip(this, previousIncompleteTrip)
            }
        }

        Timber.d("Turn by Turn navigation should start!")
        // GPX routes start without the start dialog.
        mNavigatorMap.startTurnByTurnNavigation(
            context = this,
            showDialog = !openMode.isGpxRoute(),
            simulation = simulation,
            isResume = isResume,
            isGpx = openMode.isGpxRoute(),
        )
    }

    private fun stopNavigation() {
        Timber.d("stopNavigation")
        // Filtering is stopped here as well as in onNavigationStopped.
        mNavigatorMap.stopTurnByTurnNavigation(keep = false)
        SmartRangeManager.getInstance()?.stopDataFiltering()
    }

    private fun pauseNavigation() {
        Timber.d("pauseNavigation")
        mNavigatorMap.pauseTurnByTurnNavigation(keep = false)
    }

    private fun updatePausedRoute(trackPoints: List<Location>) {
        val map = mNavigatorMap
        val myLocation = map.myLocation ?: return
        val trackPointsList = map.trackPointsList!!
        calculateGpxRoute(myLocation, trackPointsList)
    }

    private fun setLayoutNotNavigating() {
        viewBinding.viewMenuSettings.root.show()
        viewBinding.bottomSheetNavigator.navigationInfoStopNavigation.visibility = View.GONE
        viewBinding.bottomSheetNavigator.navigationInfoStartNavigation.visibility = View.VISIBLE
        viewBinding.bottomSheetNavigator.navigationSaveRouteButton.visibility = View.VISIBLE
        viewBinding.bottomSheetNavigator.navigationSkipWaypointButton.visibility = View.GONE

        hideBottomSheet()
        viewBinding.toolbarNavigation.visibility = View.GONE
        viewBinding.toolbarLayout.root.visibility = View.VISIBLE
        viewBinding.tvToolbarNavigationTitle.text = ""
        viewBinding.searchView.setQuery("", false)
        viewBinding.searchView.visibility = View.VISIBLE
        viewBinding.imbNavigationVolume.visibility = View.GONE
        window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = getColorFromAttr(androidx.appcompat.R.attr.colorPrimaryDark)
        }
    }

    // Alert
    private fun askForStopNavigation(
        openMode: OpenMode,
        navigationState: TurnByTurnManager.NavigationState,
        backPressed: Boolean = false,
    ) {
        val gpx = openMode.isGpxRoute()
        // A running GPX route is only paused here, with no prompt. A back press, or any state that
        // is not running, goes to the stop confirmation instead.
        if (gpx && navigationState.isRunning() && !backPressed) {
            pauseNavigation()
            return
        }

        MaterialAlertDialogBuilder(this)
            .setMessage(R.string.navigator_stop_navigation_alert_message)
            .setPositiveButton(R.string.yes) { _, _ -> stopNavigation() }
            .setNegativeButton(R.string.no) { _, _ -> }
            .show()
    }

    private fun askForSkipWaypoint() {
        MaterialAlertDialogBuilder(this)
            .setMessage(R.string.navigator_waypoints_skip_confirm_message)
            .setPositiveButton(R.string.yes) { _, _ -> mNavigatorMap.skipWaypoint(this) }
            .setNegativeButton(R.string.no) { _, _ -> }
            .show()
    }

    private fun showFirstAccessInfoDialog() {
        if (PersistentPreferences.isNaviFirstAccess) {
            MaterialAlertDialogBuilder(this)
                .setMessage(R.string.navigator_first_access_message)
                .setPositiveButton(R.string.common_ok) { dialog, _ ->
                    dialog.dismiss()
                    showNavigationTutorialWhenNavigatorStarts()
                }
                .show()

            // The flag is cleared as soon as the dialog is shown, so it appears at most once, even
            // if OK is never pressed.
            PersistentPreferences.isNaviFirstAccess = false
        } else {
            showNavigationTutorialWhenNavigatorStarts()
        }
    }

    /*
     * Waypoint managing functions.
     * */
    private fun manageSearchResultSelection(result: SearchResult) {
        if (editMode) {
            // When we are in editMode, selectedWaypointIndex should preserve index of the recycler view item to change.
            if (selectedWaypointIndex >= 0 && selectedWaypointIndex < mNavigatorMap.waypointList.size) {
                mNavigatorMap.waypointList[selectedWaypointIndex] = result
                editMode = false
            }
        } else {
            // The first selection also adds the current location as the origin. If the location is
            // unknown or cannot be converted, the selection is dropped and no route is calculated.
            if (mNavigatorMap.waypointList.isEmpty()) {
                val myLocation = mNavigatorMap.myLocation ?: return

                val yourLocation = myLocation.toSearchResult() ?: return
                mNavigatorMap.waypointList.add(yourLocation)
            }

            // If the last waypoint is the starting point, insert the new waypoint before it.
            if (mNavigatorMap.waypointList.lastOrNull()?.address ==
                resources.getString(R.string.navigator_waypoints_starting_point_label)
            ) {
                // For example, [you, A, starting point] has size 3, so the result goes in at index
                // 2: [you, A, result, starting point]. The match is made on the address text
                // against the localized label.
                mNavigatorMap.waypointList.add(
                    mNavigatorMap.waypointList.size - 1,
                    result
                )
            } else {
                mNavigatorMap.waypointList.add(result)
            }
            val waypointsRecyclerView = viewBinding.waypointsRecyclerView
            // This scrolls to the last item even when the result was inserted before the starting
            // point.
            waypointsRecyclerView.scrollToPosition(mNavigatorMap.waypointList.size - 1)
        }

        setNavigationIdleLayoutState()
        calculateRoute(mNavigatorMap.waypointList)
    }

    // ******************* Navigation Management **************************
    // Notify the navigator service when we start navigation.
    override fun onNavigationStarted(isResume: Boolean) {
        Timber.d("onNavigationStart: openMode = $openMode")
        NavigationService.start(this)
        setNavigationRunningLayoutState()
        if (openMode.isGpxRoute()) {
            val routeCalculationCompleted: GpxNavigatorViewModel.UiAction.OnRouteStarted =
                GpxNavigatorViewModel.UiAction.OnRouteStarted(
                    isFirstNavigation = isResume,
                )
            getGpxNavigatorViewModel().action(routeCalculationCompleted)
        }

        // Filtering starts only when smart range is enabled and the shared map reports RUNNING.
        if (SmartRangeManager.isSmartRangeEnabled() &&
            NavigatorMap.getSharedInstance().navigationRunningState == TurnByTurnManager.NavigationState.RUNNING
        ) {
            SmartRangeManager.getInstance()?.startDataFiltering()
        }
    }

    override fun onNavigationPaused(route: com.here.sdk.routing.Route) {
        Timber.d("onNavigationPaused: openMode = $openMode")
        setNavigationPausedLayoutState()
        if (openMode.isGpxRoute()) {
            val location = mNavigatorMap.myLocation!!
            val routePaused = GpxNavigatorViewModel.UiAction.OnRoutePaused(location)
            getGpxNavigatorViewModel().action(routePaused)
        }
    }

    // Stop the navigator service when navigation stops.
    override fun onNavigationStopped(isFinished: Boolean) {
        Timber.d("onNavigationStopped: isFinished = $isFinished")
        NavigationService.stop(this)
        SmartRangeManager.getInstance()?.stopDataFiltering()
        if (openMode.isGpxRoute()) {
            val routeStopped = GpxNavigatorViewModel.UiAction.OnRouteStopped(isFinished)
            // For GPX routes the view model handles the stop, and the incomplete trip is not
            // deleted here.
            getGpxNavigatorViewModel().action(routeStopped)
        } else if (isFinished) {
            // Remove the saved incomplete trip.
            mNavigatorMap.deleteIncompleteTrip(this)
        }

        // Clear the waypoints when navigation stopped without reaching the destination.
        if (!isFinished) {
            clearWaypoints()
            setNavigationDefaultLayoutState()
        }

        // Every stop falls back to Normal, so the next start does not reuse a GPX or destination
        // opening mode.
        openMode = OpenMode.Normal
    }

}
