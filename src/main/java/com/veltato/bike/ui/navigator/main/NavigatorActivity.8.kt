package com.veltato.bike.ui.navigator.main

import android.os.CountDownTimer
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.maploader.SDKCache
import com.here.sdk.routing.Route
import com.here.sdk.routing.RoutingError
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingActivity
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.model.NavigatorLicense
import com.veltato.bike.databinding.ActivityNavigatorBinding
import com.veltato.bike.ui.navigator.OpenMode
import com.veltato.bike.ui.navigator.main.layoutstate.NavigatorActivityLayoutState
import com.veltato.bike.ui.navigator.main.layoutstate.NavigatorLayoutState
import com.veltato.bike.ui.navigator.main.searchview.SearchRecyclerViewAdapter.HeaderRow
import com.veltato.bike.ui.navigator.main.searchview.SearchRecyclerViewAdapter.IRow
import com.veltato.bike.ui.navigator.main.searchview.SearchRecyclerViewAdapter.SavedDestinationRow
import com.veltato.bike.ui.navigator.main.searchview.SearchRecyclerViewAdapter.SavedRouteRow
import com.veltato.bike.ui.navigator.main.searchview.SearchRecyclerViewAdapter.SearchResultRow
import com.veltato.bike.ui.navigator.main.waypoints.adapter.WayPointsRecyclerViewAdapter
import com.veltato.bike.ui.navigator.settings.NavigatorSettingsActivity
import com.veltato.bike.utils.extension.hide
import com.veltato.bike.utils.extension.show
import dagger.hilt.android.AndroidEntryPoint
import it.ralletix.aprilia.navigator.NavigatorMap
import it.ralletix.aprilia.navigator.navigation.TurnByTurnManager
import it.ralletix.aprilia.navigator.places.SearchPlaceManager
import it.ralletix.aprilia.navigator.places.model.SearchResult
import it.ralletix.aprilia.navigator.routing.RoutingManager
import it.ralletix.aprilia.navigator.routing.SmartRangeManager
import timber.log.Timber

@AndroidEntryPoint
class NavigatorActivity : BaseViewBindingActivity<ActivityNavigatorBinding>(), SearchPlaceManager.Delegate,
    RoutingManager.Delegate, WayPointsRecyclerViewAdapter.OnWaypointActionListener,
    NavigatorMap.Delegate, TurnByTurnManager.NavigationDelegate,
    TurnByTurnManager.NavigationDataDelegate, SmartRangeManager.Listener {

    private var openMode: OpenMode = OpenMode.Normal
    private lateinit var mNavigatorMap: NavigatorMap
    private lateinit var navigatorLayoutState: NavigatorLayoutState

    private var isPaused: Boolean = false
    private var pauseLocationCounter = 0

    private var resumeFromDashboard: Boolean = false
    private var locationCountDownTimer: CountDownTimer? = null


    /** NavigatorMap delegate methods **/

    override fun onLocationUpdated() {
        // Any location update means the pending location countdown is no longer needed, so it is
        // cancelled and dropped.
        if (locationCountDownTimer != null) {
            locationCountDownTimer!!.cancel()
            locationCountDownTimer = null
        }

        // While paused and not connected to the vehicle, location updates are counted. After 200
        // of them locating stops and the counter goes back to zero. Updates while not paused, or
        // while connected, leave the counter as it is.
        if (isPaused && !DataManager.vehicleDataManager.isConnected) {
            pauseLocationCounter += 1
            if (pauseLocationCounter >= 200) {
                mNavigatorMap.stopLocating()
                pauseLocationCounter = 0
                Timber.d("Stopped location after app  backgrounded and disconnected from vehicle after 200 updates")
            }
        }

        // Handles arrival on a GPX route once only one track point is left and the current
        // position is within 10 of it. The list is emptied first, so the size check fails on later
        // updates and arrival is handled just once.
        if (mNavigatorMap.isGPXRoute && mNavigatorMap.trackPointsList?.size == 1) {
            mNavigatorMap.myLocation?.let { myLocation ->
                if (myLocation.coordinates.distanceTo(mNavigatorMap.trackPointsList!!.last().coordinates) <= 10) {
                    mNavigatorMap.trackPointsList = emptyList()
                    mNavigatorMap.manualStopForGPXNavigation()
                    viewBinding.tvToolbarNavigationTitle.text =
                        getString(R.string.gpx_navigation_title_arrive)
                }
            }
        }
    }

    override fun onSearchResultAvailable(list: List<SearchResult>) {
        val dataList: ArrayList<IRow> = ArrayList()
        val context = this@NavigatorActivity

        // With a query, a saved destination or saved route is listed if any waypoint address
        // contains the query, ignoring case. The break keeps a route from being added twice when
        // several waypoints match.
        if (viewBinding.searchView.query.isNotEmpty()) {
            val matchNavigation: ArrayList<IRow> = ArrayList()
            for (navigate in mNavigatorMap.getNavigationList(context)) {
                for (waypoint in navigate.routeList) {
                    if (waypoint.address.contains(
                            viewBinding.searchView.query,
                            ignoreCase = true
                        )
                    ) {
                        matchNavigation.add(SavedDestinationRow(navigate))
                        break
                    }
                }
            }
            if (matchNavigation.size > 0) {
                matchNavigation.add(0, HeaderRow(R.string.navigator_waypoints_search_last_destination_results_label))
                dataList.addAll(matchNavigation)
            }

            val matchSavedRoutes: ArrayList<IRow> = ArrayList()
            for (route in mNavigatorMap.getSavedRouteList(context)) {
                for (waypoint in route.routeList) {
                    if (waypoint.address.contains(
                            viewBinding.searchView.query,
                            ignoreCase = true
                        )
                    ) {
                        matchSavedRoutes.add(SavedRouteRow(route))
                        break
                    }
                }
            }
            if (matchSavedRoutes.size > 0) {
                matchSavedRoutes.add(0, HeaderRow(R.string.navigator_waypoints_saved_results_label))
                dataList.addAll(matchSavedRoutes)
            }

            // The search results header is always added, even when the list is empty. The other
            // headers only appear above a non-empty section.
            dataList.add(HeaderRow(R.string.navigator_waypoints_search_results_label))

            for (search in list) {
                dataList.add(SearchResultRow(search))
            }
        } else {
            // With an empty query, the last destination comes first, but only if it has waypoints.
            // It is left out of the remaining navigation list by equality, whether or not it was
            // shown.
            val lastDestination = mNavigatorMap.getLastDestination(context)
            val lastDestinationList : ArrayList<IRow> = ArrayList()

            if (lastDestination?.routeList?.isNotEmpty() == true) {
                lastDestinationList.add(SavedDestinationRow(lastDestination))
            }

            for (route in mNavigatorMap.getNavigationList(context)) {
                if (route != lastDestination) {
                    lastDestinationList.add(SavedDestinationRow(route))
                }
            }

            if (lastDestinationList.size > 0) {
                lastDestinationList.add(0,
                    HeaderRow(R.string.navigator_waypoints_search_last_destination_results_label))
                dataList.addAll(lastDestinationList)
            }

            val savedRoutesList: ArrayList<IRow> = ArrayList()
            for (route in mNavigatorMap.getSavedRouteList(context)) {
                savedRoutesList.add(SavedRouteRow(route))
            }
            if (savedRoutesList.size > 0) {
                savedRoutesList.add(0, HeaderRow(R.string.navigator_waypoints_saved_results_label))
                dataList.addAll(savedRoutesList)
            }
        }

        setNavigationInputSearchLayoutState(dataList)
    }

    override fun onRouteCalculated(
        routingError: RoutingError?,
        routeList: List<Route?>?
    ) {
        dismissWaitDialog()
        if (routingError != null) {

            Timber.d("routing error: " + routingError.name)

            when (routingError) {
                RoutingError.SERVER_UNREACHABLE -> {
                    showErrorDialog(R.string.gpx_import_route_error_import_route_offline)
                }
                RoutingError.AUTHENTICATION_FAILED -> {
                    showErrorDialog(getString(R.string.navigator_license_error_authentication)) {
                        // On authentication failure the SDK cache is cleared, and the screen
                        // closes when the dialog is dismissed.
                        SDKNativeEngine.getSharedInstance()?.let { nativeEngine -> SDKCache.fromEngine(nativeEngine).clearCache { } }
                        finish()
                    }
                }
                else -> showErrorDialog(
                    String.format(
                        getString(R.string.navigator_no_route_found_error),
                        routingError.name
                    )
                )
            }

            // After a routing error the waypoints are cleared and GPX mode is reset to Normal, so
            // the next calculation is not treated as a GPX route. The return also stops navigation
            // from auto-starting.
            clearWaypoints()
            if (openMode.isGpxRoute)
                openMode = OpenMode.Normal
            return
        }

        // A null or empty route list fills the error text with an empty string. Waypoints are kept
        // in this case.
        if (routeList.isNullOrEmpty()) {
            showErrorDialog(String.format(getString(R.string.navigator_no_route_found_error), ""))
            return
        }

        if (openMode.isGpxRoute) {
            mNavigatorMap.drawGpxRouteMarker(mNavigatorMap.waypointList)
        }
        // These open modes start navigation as soon as a route is ready. The resumeFromDashboard
        // flag is cleared first, so it triggers only once.
        if (openMode is OpenMode.FromCurrentLocationToLastDestination || openMode is OpenMode.FromCurrentLocationToDestinationIndex || mNavigatorMap.navigationSkipWaypoint || resumeFromDashboard) {
            resumeFromDashboard = false
            startNavigation(simulation = false, isResume = false)
        }
    }

    override fun onRouteSelected(route: Route, hasTollCost: Boolean) {
        SmartRangeManager.getInstance()?.saveRoute(route)

        // While paused, the layout shows the address of the last waypoint, so waypointList must
        // not be empty here.
        if (mNavigatorMap.navigationRunningState.isPausing) {
            setNavigationPausedLayoutState(route, mNavigatorMap.waypointList.last().address, hasTollCost)
        } else {
            setNavigationIdleLayoutState(route, hasTollCost)
        }

        if (SmartRangeManager.isSmartRangeEnabled) {
            updateEtaCons()
        }
    }


    private fun updateBadge(navigatorLicense: NavigatorLicense?) {
        // A null or not-found license leaves the badge as it is. So does a license that is neither
        // expired nor active.
        if (navigatorLicense != null && !navigatorLicense.isNotFound) {
            if (navigatorLicense.isExpired) {
                viewBinding.viewMenuSettings.vBadge.show()
                viewBinding.viewMenuSettings.vBadge.setBackgroundResource(R.drawable.navigator_expired_badge)

            } else if (navigatorLicense.isActive) {
                if (navigatorLicense.isExpiredSoon) {
                    viewBinding.viewMenuSettings.vBadge.show()
                    viewBinding.viewMenuSettings.vBadge.setBackgroundResource(R.drawable.navigator_expire_soon_badge)
                } else {
                    viewBinding.viewMenuSettings.vBadge.hide()
                }
            }
        }
    }

    private fun navigateToNavigatorSettingScreen(uiDestination: NavigatorLicenseViewModel.UiDestination.NavigatorSetting) {
        startActivity(
            NavigatorSettingsActivity.newIntent(
                this,
                uiDestination.navigatorLicense
            )
        )
    }


    /** private methods **/

    private fun setNavigationDefaultLayoutState() {
        navigatorLayoutState.setState(
            NavigatorActivityLayoutState.Default(
                useSmartRange = SmartRangeManager.isSmartRangeEnabled,
                isLightTheme = false,
                drivingMode = SmartRangeManager.getInstance()?.drivingMode
                    ?: SmartRangeManager.DrivingMode.NORMAL
            )
        )
    }

}
