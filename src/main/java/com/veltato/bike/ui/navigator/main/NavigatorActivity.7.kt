package com.veltato.bike.ui.navigator.main

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.here.sdk.navigation.MilestoneStatus
import com.here.sdk.routing.Route
import com.here.sdk.routing.RoutingError
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.databinding.ActivityNavigatorBinding
import com.veltato.bike.ui.navigator.OpenMode
import com.veltato.bike.ui.navigator.main.layoutstate.NavigatorLayoutState
import com.veltato.bike.ui.navigator.main.waypoints.adapter.WayPointsRecyclerViewAdapter
import dagger.hilt.android.AndroidEntryPoint
import it.ralletix.aprilia.navigator.NavigationData
import it.ralletix.aprilia.navigator.NavigatorMap
import it.ralletix.aprilia.navigator.navigation.TurnByTurnManager
import it.ralletix.aprilia.navigator.places.SearchPlaceManager
import it.ralletix.aprilia.navigator.places.model.SearchResult
import it.ralletix.aprilia.navigator.routing.RoutingManager
import it.ralletix.aprilia.navigator.routing.SmartRangeManager
import java.util.Collections
import timber.log.Timber

@AndroidEntryPoint
class NavigatorActivity : Hilt_NavigatorActivity<ActivityNavigatorBinding>(), SearchPlaceManager.Delegate,
    RoutingManager.Delegate, WayPointsRecyclerViewAdapter.OnWaypointActionListener, NavigatorMap.Delegate,
    TurnByTurnManager.NavigationDelegate, TurnByTurnManager.NavigationDataDelegate, SmartRangeManager.Listener {

    // region parameters
    private lateinit var openMode: OpenMode

    private var isNavInitializing = false
    private var locationCountDownTimer: CountDownTimer? = null

    private var selectedWaypointIndex: Int = 0
    private var editMode: Boolean = false //if true open SearchView in edit mode

    // HERE NavigatorMap
    private lateinit var mNavigatorMap: NavigatorMap

    // layouts
    private lateinit var navigatorLayoutState: NavigatorLayoutState

    // endregion

    private fun clearWaypoints() {
        mNavigatorMap.waypointList.clear()
        Timber.d("clear waypoints")
        updateWaypointsUI()
        mNavigatorMap.waypointList.clear()

        mNavigatorMap.clearAllRoutes()

        setLayoutNotNavigating()
        mNavigatorMap.centerMapCamera()
    }

    private fun updateWaypointsUI() {
        // Any waypoint shows the waypoint list and bottom sheet instead of the search view.
        if (mNavigatorMap.waypointList.size > 0) {
            viewBinding.searchView.visibility = View.GONE
            viewBinding.waypointsContainer.visibility = View.VISIBLE
            viewBinding.searchResultView.visibility = View.GONE
            Timber.d("reload waypoints")
            showBottomSheet()
        } else {
            viewBinding.searchView.visibility = View.VISIBLE
            viewBinding.waypointsContainer.visibility = View.GONE
            hideBottomSheet()
        }
        // The save-route button needs more than two waypoints.
        if (mNavigatorMap.waypointList.size > 2) {
            viewBinding.bottomSheetNavigator.navigationSaveRouteButton.visibility = View.VISIBLE
        } else {
            viewBinding.bottomSheetNavigator.navigationSaveRouteButton.visibility = View.GONE
        }
    }

    override fun onStopoverReached(waypointIndex: Int, milestoneStatus: MilestoneStatus) {
        // Indices at or past the list size are ignored, so nothing is saved for them.
        if(waypointIndex < mNavigatorMap.waypointList.size) {
            Timber.d("Reached waypoint position = $waypointIndex Number of waypoints: ${mNavigatorMap.waypointList.size}")
            Timber.d("Reached at: $waypointIndex ${mNavigatorMap.waypointList[waypointIndex].address}")

            mNavigatorMap.setNavigationCurrentWaypointIndex(waypointIndex)
            // save the remaining waypoints only if it is not a gpx route
            if(!openMode.isGpxRoute()) {
                val nextWaypoints = arrayListOf<SearchResult>()
                // Keeps only waypoints after the reached one, e.g. reaching index 1 of 4 saves
                // indices 2 and 3.
                for (i in (waypointIndex + 1) until mNavigatorMap.waypointList.size) {
                    nextWaypoints.add(mNavigatorMap.waypointList[i])
                }
                mNavigatorMap.saveIncompleteTrip(this, nextWaypoints)
            }
        }
    }

    // recalculate smart range when the route has been recalculated
    override fun onReroutingResult(error: RoutingError?, routeList: List<Route?>?) {
        if (routeList != null) {
            // Only the first route is used to recalculate smart range.
            routeList[0]?.let {
                SmartRangeManager.getInstance()?.recalculateSmartRange(it)
            }
        }
    }

    override fun onDelete(itemPosition: Int) {
        Timber.d("on waypoint delete")
        // With more than two waypoints one is removed and the route recalculated; otherwise every
        // waypoint is cleared, not just the tapped one.
        if (mNavigatorMap.waypointList.size > 2) {
            mNavigatorMap.waypointList.removeAt(itemPosition)
            setNavigationIdleLayoutState()
            calculateRoute(mNavigatorMap.waypointList)
        } else {
            clearWaypoints()
            setNavigationDefaultLayoutState()
        }
    }

    override fun onItemTap(itemPosition: Int, editMode: Boolean) {
        Timber.d("on item tap $itemPosition  $editMode")
        // selectedWaypointIndex changes only in edit mode; otherwise it keeps its previous value.
        if (editMode) {
            if (mNavigatorMap.waypointList[itemPosition].isYourLocation) {
                viewBinding.searchView.queryHint =
                    resources.getString(R.string.navigator_waypoints_your_position_label)
            } else {
                viewBinding.searchView.setQuery(mNavigatorMap.waypointList[itemPosition].address, false)
            }
            selectedWaypointIndex = itemPosition
        }
        Timber.d("add button clicked")
        this.editMode = editMode
        setNavigationInputSearchLayoutState()
    }

    override fun onUpdateNavigationData(navigationData: NavigationData, route: Route) {
        Timber.d("on update navigation data")
        setNavigationRunningLayoutState(navigationData)
    }

    override fun onRoundTripChanged(isRoundTrip: Boolean) {

        if (isRoundTrip) {
            // Without a known location round trip adds nothing and the route is not recalculated.
            val copyGeoCoordinates = mNavigatorMap.myLocation?.coordinates ?: return
            mNavigatorMap.waypointList.add(
                SearchResult(
                    copyGeoCoordinates.latitude,
                    copyGeoCoordinates.longitude,
                    resources.getString(R.string.navigator_waypoints_starting_point_label),
                    isYourLocation = true
                )
            )
        } else {
            // The round-trip starting point is appended last, so turning round trip off drops the
            // last entry.
            mNavigatorMap.waypointList.removeLast()
        }
        calculateRoute(mNavigatorMap.waypointList)
        viewBinding.waypointsRecyclerView.adapter?.notifyDataSetChanged()

    }

    // region Waypoints drag / drop
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        viewBinding.waypointsRecyclerView.startDrag(viewHolder)
    }

    override fun onDragCompleted() {
        setNavigationIdleLayoutState()
        calculateRoute(mNavigatorMap.waypointList)
    }

    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        // Swaps on every move during the drag; the route is recalculated only when the drag
        // completes.
        Collections.swap(mNavigatorMap.waypointList, fromPosition, toPosition)
        setNavigationIdleLayoutState()
    }

    override fun onNavigatorStartInit() {
        Timber.d("HereSDK Map: on navigator start init")
        isNavInitializing = true
        DataManager.getDashboardConnector()?.pauseReading()
        showWaitDialog()
    }

    override fun onNavigatorReady() {
        Timber.d("HereSDK Map: on navigator ready")
        // The timeout starts only on the first ready callback after init started; clearing the
        // flag keeps later ready callbacks from starting another timer.
        if (isNavInitializing) {
            // Fifteen-second timeout with a single tick at the end: if no position arrives first,
            // the wait dialog gives way to an error dialog that finishes the activity.
            locationCountDownTimer = object : CountDownTimer(15_000, 15_000) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    dismissWaitDialog()
                    showErrorDialog(
                        R.string.location_service_error
                    ) { finish() }
                }
            }.apply {
                start()
            }
            isNavInitializing = false
        }
        val locationPermissionIsGranted =
            getAppPermissionManager().locationPermissionIsGranted()
        // With permission granted the wait dialog stays until a location exists; without
        // permission it is dismissed at once.
        if (locationPermissionIsGranted) {
            if (mNavigatorMap.myLocation != null) {
                dismissWaitDialog()
            }
        } else {
            dismissWaitDialog()
        }
        //reset state layouts after nav initialization
        navigatorLayoutState.state?.let { state ->
            navigatorLayoutState.state = state.copyState(
                smartCanGo = SmartRangeManager.isSmartRangeEnabled(),
                state.isDrivingModeSheetToggled,
                SmartRangeManager.getInstance()?.drivingMode,
            )
        }

    }

    override fun onNavigatorReadyWithPosition() {
        Timber.d("HereSDK Map: on navigator ready with position")

        // Cancelling the timeout here keeps its error dialog from firing once a position is known.
        locationCountDownTimer?.cancel()
        locationCountDownTimer = null
        dismissWaitDialog()
        showFirstAccessInfoDialog()
        // Dashboard reading, paused when init started, resumes 2000 ms after the position is
        // ready.
        Handler(Looper.getMainLooper()).postDelayed({
            DataManager.getDashboardConnector()?.resumeReading()
        }, 2000)
        handleOpenMode(openMode)
    }

    override fun onCommandNavigateToLastDestination(): Boolean {
        handleOpenMode(OpenMode.FromCurrentLocationToLastDestination)
        // Returning true reports the command as handled.
        return true
    }

    override fun onCommandNavigateToDestinationAt(destinationIndex: Int): Boolean {
        handleOpenMode(OpenMode.FromCurrentLocationToDestinationIndex(destinationIndex))
        return true
    }

    override fun onCommandNavigateToGasStationAt(destinationIndex: Int): Boolean {
        handleOpenMode(OpenMode.AddNextStopGasStationAtIndex(destinationIndex))
        return true
    }

    companion object {

        fun start(
            context: Context,
            openMode: OpenMode,
            flags: Int = 0
        ) {
            val intent = Intent(context, NavigatorActivity::class.java)
            intent.putExtra("EXTRA_OPEN_MODE", openMode)
            // A flags value of 0 leaves the intent's default flags untouched.
            if (flags != 0) {
                intent.flags = flags
            }
            context.startActivity(intent)
        }
    }
}
