package com.veltato.bike.ui.navigator.main

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import androidx.lifecycle.lifecycleScope
import com.here.sdk.core.Location
import com.here.sdk.routing.Route
import com.veltato.bike.R
import com.veltato.bike.data.events.VehicleManagerEvent
import com.veltato.bike.data.gpx.RouteManager
import com.veltato.bike.databinding.ActivityNavigatorBinding
import com.veltato.bike.ui.navigator.OpenMode
import com.veltato.bike.ui.navigator.SmartRangeUpdater
import com.veltato.bike.ui.navigator.main.layoutstate.NavigatorActivityLayoutState.InputSearch
import com.veltato.bike.ui.navigator.main.layoutstate.NavigatorActivityLayoutState.NavigationIdle
import com.veltato.bike.ui.navigator.main.layoutstate.NavigatorActivityLayoutState.NavigationPaused
import com.veltato.bike.ui.navigator.main.layoutstate.NavigatorActivityLayoutState.NavigationRunning
import com.veltato.bike.ui.navigator.main.layoutstate.NavigatorLayoutState
import com.veltato.bike.ui.navigator.main.searchview.SearchRecyclerViewAdapter
import com.veltato.bike.ui.navigator.main.waypoints.adapter.WayPointsRecyclerViewAdapter
import dagger.hilt.android.AndroidEntryPoint
import it.ralletix.aprilia.navigator.NavigationData
import it.ralletix.aprilia.navigator.NavigatorMap
import it.ralletix.aprilia.navigator.navigation.TurnByTurnManager
import it.ralletix.aprilia.navigator.places.SearchPlaceManager
import it.ralletix.aprilia.navigator.places.model.SearchResult
import it.ralletix.aprilia.navigator.routing.RoutingManager
import it.ralletix.aprilia.navigator.routing.SmartRangeManager
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Hosts the navigator screen and acts as delegate for search, routing, map, turn-by-turn and
 * smart-range callbacks, turning them into layout states.
 */
@AndroidEntryPoint
class NavigatorActivity : BaseActivity<ActivityNavigatorBinding>(
    bindingInflater = ActivityNavigatorBinding::inflate
), SearchPlaceManager.Delegate, RoutingManager.Delegate,
    WayPointsRecyclerViewAdapter.OnWaypointActionListener,
    NavigatorMap.Delegate,
    TurnByTurnManager.NavigationDelegate,
    TurnByTurnManager.NavigationDataDelegate, SmartRangeManager.Listener {

    private lateinit var mNavigatorMap: NavigatorMap
    private lateinit var navigatorLayoutState: NavigatorLayoutState

    /**
     * Wraps the current position as a search result flagged as coming from the user, labelled with
     * the localized "your position" string.
     */
    private fun toSearchResult(location: Location) = SearchResult(
        latitude = location.coordinates.latitude,
        longitude = location.coordinates.longitude,
        title = resources.getString(R.string.navigator_waypoints_your_position_label),
        fromUserPosition = true
    )

    private lateinit var openMode: OpenMode

    private fun setNavigationInputSearchLayoutState(
        totalResults: ArrayList<SearchRecyclerViewAdapter.IRow>
    ) {
        // Each layout-state setter carries over the smart-range flag, sheet toggle and driving
        // mode from the previous state. Only the first state takes them from SmartRangeManager,
        // with NORMAL when no instance exists.
        navigatorLayoutState.state =
            navigatorLayoutState.state?.let {
                InputSearch(
                    adapterRows = totalResults,
                    isSmartRangeEnabled = it.isSmartRangeEnabled,
                    isDrivingModeSheetToggled = it.isDrivingModeSheetToggled,
                    drivingMode = it.drivingMode,

                    )
            } ?: InputSearch(
                adapterRows = totalResults,
                isSmartRangeEnabled = SmartRangeManager.isSmartRangeEnabled,
                isDrivingModeSheetToggled = false,
                drivingMode = SmartRangeManager.getInstance()?.drivingMode
                    ?: SmartRangeManager.DrivingMode.NORMAL,
            )
    }

    private fun setNavigationIdleLayoutState(route: Route? = null, hasTollCost: Boolean = false) {
        // GPX routes hide both the save-to-history and view-options controls.
        val shouldShowSaveToHistory = !openMode.isGpxRoute
        val shouldShowViewOptions = !openMode.isGpxRoute
        navigatorLayoutState.state = navigatorLayoutState.state?.let {
            Timber.d("Old State in Idle creation: $it")
            NavigationIdle(
                waypointsList = mNavigatorMap.getWaypointList(),
                route = route,
                hasTollCost = hasTollCost,
                shouldShowViewOptions = shouldShowViewOptions,
                shouldShowSaveToHistory = shouldShowSaveToHistory,
                isSmartRangeEnabled = it.isSmartRangeEnabled,
                isDrivingModeSheetToggled = it.isDrivingModeSheetToggled,
                drivingMode = it.drivingMode
            )
        } ?: NavigationIdle(
            waypointsList = mNavigatorMap.getWaypointList(),
            route = route,
            hasTollCost = hasTollCost,
            shouldShowViewOptions = shouldShowViewOptions,
            shouldShowSaveToHistory = shouldShowSaveToHistory,
            isSmartRangeEnabled = SmartRangeManager.isSmartRangeEnabled,
            isDrivingModeSheetToggled = false,
            drivingMode = SmartRangeManager.getInstance()?.drivingMode
                ?: SmartRangeManager.DrivingMode.NORMAL
        )
    }

    //region State Running

    private fun setNavigationRunningLayoutState(navigationData: NavigationData? = null) {
        // Both values depend on openMode, so it must be initialised before any running state is
        // built.
        val shouldShowSkipButton = getVisibleSkipButton(navigationData)
        val destinationAddress = getDestinationAddress(navigationData, openMode.isGpxRoute)

        navigatorLayoutState.state = navigatorLayoutState.state?.let {
            NavigationRunning(
                navigationData = navigationData,
                currentAddress = destinationAddress,
                shouldShowSkipButton = shouldShowSkipButton,
                isGPXRoute = openMode.isGpxRoute,
                isSmartRangeEnabled = it.isSmartRangeEnabled,
                isDrivingModeSheetToggled = it.isDrivingModeSheetToggled,
                drivingMode = it.drivingMode
            )
        } ?: NavigationRunning(
            navigationData = navigationData,
            currentAddress = destinationAddress,
            shouldShowSkipButton = shouldShowSkipButton,
            isGPXRoute = openMode.isGpxRoute,
            isSmartRangeEnabled = SmartRangeManager.isSmartRangeEnabled,
            isDrivingModeSheetToggled = false,
            drivingMode = SmartRangeManager.getInstance()?.drivingMode
                ?: SmartRangeManager.DrivingMode.NORMAL
        )
    }

    private fun getVisibleSkipButton(
        navigationData: NavigationData?
    ) = navigationData?.let {
        // The skip button shows only when a waypoint lies beyond the next one, and never for GPX
        // routes. With 4 waypoints (lastIndex 3) and current index 1, 2 < 3 shows it; at index 2,
        // 3 < 3 hides it.
        if (!openMode.isGpxRoute) mNavigatorMap.getNavigationCurrentWaypointIndex() + 1 < mNavigatorMap.getWaypointList().lastIndex
        else false
    } ?: false

    private fun getDestinationAddress(navigationData: NavigationData?, isGPXRoute: Boolean): String? =
        navigationData?.let {
            // An empty waypoint list yields a null address rather than failing on last().
            if (mNavigatorMap.getWaypointList().isNotEmpty()) {
                return if (isGPXRoute) mNavigatorMap.getWaypointList().lastOrNull()?.address
                else {
                    val index = mNavigatorMap.getNavigationCurrentWaypointIndex() + 1
                    val nextDestination =
                        if (index >= mNavigatorMap.getWaypointList().lastIndex) {
                            mNavigatorMap.getWaypointList().last().address
                        } else {
                            mNavigatorMap.getWaypointList()[mNavigatorMap.getNavigationCurrentWaypointIndex() + 1].address
                        }

                    // Long addresses lose their last comma-separated part. "Via Roma 10, Milano,
                    // Italia" (27 chars) becomes "Via Roma 10, Milano". Shorter ones, or ones
                    // without a comma, pass unchanged.
                    if (nextDestination.length > 25 && nextDestination.contains(",")) {
                        return nextDestination.substring(startIndex = 0, nextDestination.lastIndexOf(","))

                    } else {
                        nextDestination
                    }
                }
            } else {
                null
            }
        }

    private fun setNavigationPausedLayoutState(
        route: Route? = null,
        destinationAddress: String? = null,
        hasTollCost: Boolean = false,
    ) {
        val isGPXRoute = openMode.isGpxRoute
        navigatorLayoutState.state = navigatorLayoutState.state?.let {
            NavigationPaused(
                route = route,
                currentAddress = destinationAddress,
                isGPXRoute = isGPXRoute,
                hasTollCost = hasTollCost,
                isSmartRangeEnabled = it.isSmartRangeEnabled,
                isDrivingModeSheetToggled = it.isDrivingModeSheetToggled,
                drivingMode = it.drivingMode
            )
        } ?: NavigationPaused(
            route = route,
            currentAddress = destinationAddress,
            isGPXRoute = isGPXRoute,
            hasTollCost = hasTollCost,
            isSmartRangeEnabled = SmartRangeManager.isSmartRangeEnabled,
            isDrivingModeSheetToggled = false,
            drivingMode = SmartRangeManager.getInstance()?.drivingMode
                ?: SmartRangeManager.DrivingMode.NORMAL
        )
    }

    //endregion

    private fun setStateForResumeLastTrip() {
        // The lookup runs in lifecycleScope, so it is cancelled with the activity and never
        // touches the binding after destruction.
        lifecycleScope.launch {
            val ongoingRoute = routeManager.getOngoingRoute()
            val hasOngoingRoute = ongoingRoute != null
            val hasRecentRoute = mNavigatorMap.getNavigationList(this@NavigatorActivity).isNotEmpty()
            // Resume is disabled only when there is neither an ongoing route nor any recent
            // navigation. Either one is enough to enable it.
            if (!hasOngoingRoute && !hasRecentRoute) {
                viewBinding.btnResumeTrip.apply {
                    isEnabled = false
                    backgroundTintList = ColorStateList.valueOf(Color.LTGRAY)
                    alpha = 0.8F
                }
            } else {
                viewBinding.btnResumeTrip.apply {
                    isEnabled = true
                    backgroundTintList = ColorStateList.valueOf(Color.WHITE)
                    alpha = 1F
                }
            }
        }
    }

    //region EventBus Receiver

    companion object {
        fun start(context: Context, openMode: OpenMode, flags: Int = 0) {
            with(Intent(context, NavigatorActivity::class.java)) {
                // Callers and readers of the open mode must use this exact extra key.
                putExtra("EXTRA_OPEN_MODE", openMode)
                // Zero keeps the intent's default flags. Any other value replaces them entirely,
                // because setFlags does not add to existing flags.
                if (flags != 0) {
                    setFlags(flags)
                }
                context.startActivity(this)
            }
        }
    }


    /**
     * EventBus delivers this event on the main thread, so the smart-range update runs on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    // Event bus to receive live data from bike
    fun onDataReceived(event: VehicleManagerEvent.OnLowLatencyDataUpdated) {
        SmartRangeUpdater.onDataReceived(event)
    }
    //endregion

    @Inject
    lateinit var routeManager: RouteManager

}
