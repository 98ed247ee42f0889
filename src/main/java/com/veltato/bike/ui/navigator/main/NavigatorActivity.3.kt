package com.veltato.bike.ui.navigator.main

import android.content.Context
import android.content.Intent
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingActivity
import com.veltato.bike.base.IndicatorState
import com.veltato.bike.data.gpx.RouteManager
import com.veltato.bike.data.gpx.exception.NoOngoingRouteException
import com.veltato.bike.data.model.NavigatorLicense
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.databinding.ActivityNavigatorBinding
import com.veltato.bike.ui.navigator.OpenMode
import com.veltato.bike.ui.navigator.main.waypoints.adapter.WayPointsRecyclerViewAdapter
import dagger.hilt.android.AndroidEntryPoint
import it.ralletix.aprilia.navigator.NavigatorMap
import it.ralletix.aprilia.navigator.navigation.TurnByTurnManager
import it.ralletix.aprilia.navigator.places.SearchPlaceManager
import it.ralletix.aprilia.navigator.routing.RoutingManager
import it.ralletix.aprilia.navigator.routing.SmartRangeManager
import javax.inject.Inject
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

@AndroidEntryPoint
class NavigatorActivity :
    BaseViewBindingActivity<ActivityNavigatorBinding>(),
    SearchPlaceManager.Delegate,
    RoutingManager.Delegate,
    WayPointsRecyclerViewAdapter.OnWaypointActionListener,
    NavigatorMap.Delegate,
    TurnByTurnManager.NavigationDelegate,
    TurnByTurnManager.NavigationDataDelegate,
    SmartRangeManager.Listener {
    override fun bindState() {
        getNavigatorLicenseViewModel().uiState
            .map { it.navigatorLicense }
            .distinctUntilChanged()
            .onEach(::bindStateUpdateBadge)
            .launchIn(lifecycleScope)

        getNavigatorLicenseViewModel().uiDestination
            .filterIsInstance<NavigatorLicenseViewModel.UiDestination.NavigatorSetting>()
            .onEach(::bindStateNavigateToNavigatorSettingScreen)
            .launchIn(lifecycleScope)

        // The filters here and below are mutually exclusive on waypoints. A state with track
        // points goes either to a full route load or to a paused-route update, never both. The
        // `!!` below holds because of this filter.
        getGpxNavigatorViewModel().uiState
            .filter { it.waypoints != null && it.trackPoints != null }
            .onEach { state ->
                resumeFromDashboard = state.resumeFromDashboard
                Timber.d("Call handleOpenModeGpxRoute resumeFromDashboard $resumeFromDashboard")
                val route = routeManager.getOngoingRoute()
                // With no ongoing route, remaining points are passed as null.
                handleOpenModeGpxRoute(state.waypoints!!, state.trackPoints!!, route?.remainingPoints,)
            }.launchIn(lifecycleScope)

        // Track points without waypoints only refresh the paused route. Waypoints are left as they
        // are.
        getGpxNavigatorViewModel().uiState
            .filter { it.waypoints == null && it.trackPoints != null }
            .onEach { state ->
                updatePausedRoute(state.trackPoints!!)
            }.launchIn(lifecycleScope)

        // Resume the ongoing GPX route, otherwise the incomplete trip or the last saved navigation
        getGpxNavigatorViewModel().uiDestination
            .filterIsInstance<GpxNavigatorViewModel.UiDestination.NavigatorActivity>()
            .onEach {
                Timber.d("handle uidestination")
                val route = routeManager.getOngoingRoute()
                // A GPX route is resumed only if the last trip was GPX and an ongoing route still
                // exists. Otherwise it falls back to the incomplete trip, then to the first saved
                // navigation.
                if (PersistentPreferences.isLastTripGPXRoute() && route != null) {
                    Timber.d("call to openmode GPXRoute")
                    // With SINGLE_TOP, an instance already on top gets the new open mode through
                    // onNewIntent instead of stacking a second activity.
                    start(this, OpenMode.GpxRoute(it.ongoingRouteId, true, it.resumeFromDashboard, it.remainingPoints), Intent.FLAG_ACTIVITY_SINGLE_TOP,)
                } else {
                    val incompleteTrip = mNavigatorMap.getIncompleteTrip(this)
                    if (incompleteTrip != null) {
                        // Clearing first stops stale waypoints from mixing into the restored
                        // route. The current location, when known, becomes the first waypoint.
                        mNavigatorMap.waypointList.clear()
                        mNavigatorMap.waypointList.apply {
                            mNavigatorMap.myLocation?.toSearchResult()?.let(::add)
                            addAll(incompleteTrip.routeList)
                        }
                        setNavigationIdleLayoutState()
                        calculateRoute(mNavigatorMap.waypointList)
                        resumeFromDashboard = true
                    } else {
                        val incompleteNavigation = mNavigatorMap.getNavigationList(this)
                        // Only the first saved navigation is restored. An empty list leaves the
                        // map unchanged.
                        if (incompleteNavigation.isNotEmpty()) {
                            mNavigatorMap.waypointList.clear()
                            mNavigatorMap.waypointList.apply {
                                mNavigatorMap.myLocation?.toSearchResult()?.let(::add)
                                addAll(incompleteNavigation.first().routeList)
                            }
                            setNavigationIdleLayoutState()
                            calculateRoute(mNavigatorMap.waypointList)
                            resumeFromDashboard = true
                        }
                    }
                }
            }.launchIn(lifecycleScope)
    }

    private suspend fun bindStateUpdateBadge(
        it: NavigatorLicense,
    ) {
        updateBadge(it)
    }

    private suspend fun bindStateNavigateToNavigatorSettingScreen(
        it: NavigatorLicenseViewModel.UiDestination.NavigatorSetting,
    ) {
        navigateToNavigatorSettingScreen(it)
    }

    @Inject
    lateinit var routeManager: RouteManager

    private var isPaused = false
    private lateinit var mNavigatorMap: NavigatorMap

    override fun onErrorState(error: IndicatorState.Error) {
        // A missing ongoing route gets its own resume-failed dialog. The wait dialog is closed
        // first so it does not stay over it.
        when (error.throwable) {
            is NoOngoingRouteException -> {
                dismissWaitDialog()
                val message = getString(R.string.gpx_edit_route_resume_last_trip_failed_dialog_message)
                showErrorDialog(message)
            }
            else -> super.onErrorState(error)
        }
    }

    private var resumeFromDashboard = false

    companion object {
        const val EXTRA_OPEN_MODE = "EXTRA_OPEN_MODE"

        fun start(context: Context, openMode: OpenMode, flags: Int = 0) {
            Intent(context, NavigatorActivity::class.java).apply {
                putExtra(EXTRA_OPEN_MODE, openMode)
                // setFlags replaces all intent flags, so it is skipped when there are none.
                if (flags != 0) {
                    setFlags(flags)
                }
            }.also { intent ->
                context.startActivity(intent)
            }
        }
    }

    override fun onResume() {
        Timber.d("ON RESUME")
        super.onResume()
        // The screen is kept on only while the activity is resumed. onPause clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setNavigationOptions()
        viewBinding.mapView.onResume()

        if (mNavigatorMap.isRequestingUserConsent) {
            mNavigatorMap.isRequestingUserConsent = false
        }
        isPaused = false
        mNavigatorMap.startLocating()
    }

    override fun onPause() {
        Timber.d("ON PAUSE")
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onPause()
        viewBinding.mapView.onPause()
        isPaused = true
    }

    override fun onDestroy() {
        Timber.d("Nav Activity: ON DESTROY")
        // NavigatorMap is reached statically and can outlive this activity. Removing the delegate
        // stops callbacks into a destroyed activity.
        NavigatorMap.removeNavigationDelegate(this)
        // The shared map is kept while speed limit tracking is enabled, so tracking continues
        // after this screen closes.
        if (!NavigatorMap.sharedInstance.isSpeedLimitTrackingEnabled) {
            NavigatorMap.clearSharedInstance()
        }

        SmartRangeManager.instance?.removeListener(this)
        super.onDestroy()
    }
}
