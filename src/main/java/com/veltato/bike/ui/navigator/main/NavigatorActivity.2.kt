package com.veltato.bike.ui.navigator.main

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.elnobex.utils.device.XRDisplayUtils
import com.veltato.bike.R
import com.veltato.bike.core.extension.CommonExt
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.databinding.ActivityNavigatorBinding
import com.veltato.bike.ui.navigator.OpenMode
import com.veltato.bike.ui.navigator.gpx.GpxActivity
import com.veltato.bike.ui.navigator.main.layoutstate.NavigatorLayoutState
import com.veltato.bike.ui.navigator.main.searchview.SearchRecyclerViewAdapter
import com.veltato.bike.ui.navigator.main.waypoints.adapter.WayPointsRecyclerViewAdapter
import com.veltato.bike.ui.vehicle.livetracking.LiveTrackingActivity
import dagger.hilt.android.AndroidEntryPoint
import it.ralletix.aprilia.navigator.NavigatorMap
import it.ralletix.aprilia.navigator.navigation.TurnByTurnManager
import it.ralletix.aprilia.navigator.navigation.VoiceAssistant
import it.ralletix.aprilia.navigator.places.SearchPlaceManager
import it.ralletix.aprilia.navigator.routing.RoutingManager
import it.ralletix.aprilia.navigator.routing.SmartRangeManager
import timber.log.Timber

@AndroidEntryPoint
class NavigatorActivity :
    BaseViewBindActivity<ActivityNavigatorBinding>(),
    SearchPlaceManager.Delegate,
    RoutingManager.Delegate,
    WayPointsRecyclerViewAdapter.OnWaypointActionListener,
    NavigatorMap.Delegate,
    TurnByTurnManager.NavigationDelegate,
    TurnByTurnManager.NavigationDataDelegate,
    SmartRangeManager.Listener {

    private lateinit var mNavigatorMap: NavigatorMap
    private lateinit var navigatorLayoutState: NavigatorLayoutState
    private var selectedWaypointIndex = 0
    private var editMode: Boolean = false
    private lateinit var openMode: OpenMode

    override fun bindView() {
        Timber.d("bindView")
        setSupportActionBar(viewBinding.toolbarLayout.toolbar)
        val searchView = viewBinding.searchView
        // Only the VESPA brand gets 12dp side margins on the search view.
        if (getString(R.string.brand) == "VESPA") {
            val searchViewParams = searchView.layoutParams as ConstraintLayout.LayoutParams
            searchViewParams.leftMargin = CommonExt.toDp(12)
            searchViewParams.rightMargin = CommonExt.toDp(12)
            searchView.layoutParams = searchViewParams
        }
        searchView.setOnActionButtonClickListener {
            // Only in edit mode, with the first waypoint selected and an empty query, does the
            // action button reset that waypoint to the current position and recompute the route.
            // Otherwise it only hides the keyboard.
            if (editMode && selectedWaypointIndex == 0 && viewBinding.searchView.query.isEmpty()) {
                mNavigatorMap.waypointList[0].address =
                    searchView.resources.getString(R.string.navigator_waypoints_your_position_label)
                // When no location fix exists, only the label changes and the first waypoint keeps
                // its previous coordinates.
                mNavigatorMap.myLocation?.coordinates?.let {
                    mNavigatorMap.waypointList[0].latitude =
                        it.latitude
                    mNavigatorMap.waypointList[0].longitude = it.longitude
                }
                setNavigationIdleLayoutState()
                calculateRoute(mNavigatorMap.waypointList)
            } else {
                XRDisplayUtils.hideSoftInput(viewBinding.searchView)
            }
        }
        searchView.setOnQueryTextFocusChangeListener {
            // The focus flag is ignored, so both gaining and losing focus start an empty-query
            // search.
            mNavigatorMap.startDestinationSearch("")
        }
        searchView.setOnQueryTextChangeListener { query ->
            mNavigatorMap.startDestinationSearch(query)
        }
        searchView.setOnQueryTextSubmitListener { query ->
            mNavigatorMap.startDestinationSearch(query)
        }

        val searchResultView = viewBinding.searchResultView
        searchResultView.setOnDeleteRouteListener {
            mNavigatorMap.deleteRoute(this@NavigatorActivity, it)

        }
        searchResultView.setOnClickItemListener(onClickResult = {
            when (it) {
                is SearchRecyclerViewAdapter.SavedRouteRow -> {
                    // The waypoint list is rebuilt with the current location first. Without a fix,
                    // the saved route's first point becomes the start.
                    mNavigatorMap.waypointList.clear()
                    mNavigatorMap.myLocation?.toSearchResult()?.let { result ->
                        mNavigatorMap.waypointList.add(result)
                    }
                    mNavigatorMap.waypointList.addAll(it.savedRoute.routeList)
                    setNavigationIdleLayoutState()
                    calculateRoute(mNavigatorMap.waypointList)
                }
                is SearchRecyclerViewAdapter.SearchResultRow -> {
                    manageSearchResultSelection(it.searchResult)
                }
                is SearchRecyclerViewAdapter.SavedDestinationRow -> {
                    it.savedRoute.routeList.apply {
                        // With several points, a route is computed from the current location. A
                        // single point is handled like a search result, and an empty list does
                        // nothing.
                        if (this.size > 1) { // calculate route
                            mNavigatorMap.waypointList.clear()
                            mNavigatorMap.myLocation?.toSearchResult()?.let { result ->
                                mNavigatorMap.waypointList.add(result)
                            }
                            mNavigatorMap.waypointList.addAll(this)
                            setNavigationIdleLayoutState()
                            calculateRoute(mNavigatorMap.waypointList)
                        } else if (this.size == 1) {
                            this.firstOrNull()?.let {
                                manageSearchResultSelection(it)
                            }
                        }
                    }
                }
            }
        })
        viewBinding.waypointsRecyclerView.setItemTouchCallback(this)
        viewBinding.imbNavigationVolume.isChecked = VoiceAssistant.enabled
        viewBinding.imbNavigationVolume.addOnCheckedChangeListener { buttonView, isChecked ->
            VoiceAssistant.enabled = isChecked
        }
        viewBinding.imbUserLocation.setOnClickListener {
            mNavigatorMap.centerMapCamera()
        }

        // Checked once at bind time, so it does not follow later connection changes.
        viewBinding.imbLiveTracking.visibility =
            if (DataManager.vehicleDataManager.isConnected()) View.VISIBLE else View.GONE
        viewBinding.imbLiveTracking.setOnClickListener {
            LiveTrackingActivity.start(this, SmartRangeManager.isDataFiltering)
        }
        viewBinding.imbBackNavigation.setOnClickListener { onBackPressed() }
        viewBinding.navigatorDrivingMode.setOnClickListener {
            // Flips only the sheet's visibility and keeps the current driving mode. With no state
            // yet, nothing happens.
            navigatorLayoutState.state?.let { state ->
                navigatorLayoutState.state =
                    state.copyState(
                        isSmartRangeEnabled = SmartRangeManager.isSmartRangeEnabled,
                        isDrivingModeSheetToggled = !state.isDrivingModeSheetToggled,
                        drivingMode = state.drivingMode
                    )
            }
        }
        viewBinding.bottomSheetNavigator.navigationDrivingModesInfoBtn.setOnClickListener {
            showDrivingModesInfoDialog()
        }
        viewBinding.bottomSheetNavigator.navigationDrivingModeSport.setOnClickListener {
            // When the layout state is still null, the manager's driving mode is not updated
            // either.
            navigatorLayoutState.state?.let { state ->
                navigatorLayoutState.state =
                    state.copyState(
                        isSmartRangeEnabled = SmartRangeManager.isSmartRangeEnabled,
                        isDrivingModeSheetToggled = state.isDrivingModeSheetToggled,
                        drivingMode = SmartRangeManager.DrivingMode.SPORT
                    )
                SmartRangeManager.instance?.updateDrivingMode(SmartRangeManager.DrivingMode.SPORT)
            }
        }

        viewBinding.bottomSheetNavigator.navigationDrivingModeNormal.setOnClickListener {
            navigatorLayoutState.state?.let { state ->
                navigatorLayoutState.state =
                    state.copyState(
                        isSmartRangeEnabled = SmartRangeManager.isSmartRangeEnabled,
                        isDrivingModeSheetToggled = state.isDrivingModeSheetToggled,
                        drivingMode = SmartRangeManager.DrivingMode.NORMAL
                    )
                SmartRangeManager.instance?.updateDrivingMode(SmartRangeManager.DrivingMode.NORMAL)
            }
        }
        viewBinding.bottomSheetNavigator.navigationDrivingModeEco.setOnClickListener {
            navigatorLayoutState.state?.let { state ->
                navigatorLayoutState.state =
                    state.copyState(
                        isSmartRangeEnabled = SmartRangeManager.isSmartRangeEnabled,
                        isDrivingModeSheetToggled = state.isDrivingModeSheetToggled,
                        drivingMode = SmartRangeManager.DrivingMode.ECO
                    )
                SmartRangeManager.instance?.updateDrivingMode(SmartRangeManager.DrivingMode.ECO)
            }
        }
        viewBinding.bottomSheetNavigator.navigationInfoStartNavigation.setOnClickListener {
            // Stored only for a fresh start. Resuming keeps the flag from the trip that was
            // started.
            PersistentPreferences.lastTripGPXRoute = openMode.isGpxRoute
            startNavigation(simulation = false, isResume = false)
        }
        viewBinding.bottomSheetNavigator.navigationInfoResumeNavigation.setOnClickListener {
            startNavigation(simulation = false, isResume = true)
        }
        viewBinding.bottomSheetNavigator.navigationInfoStopNavigation.setOnClickListener {
            askForStopNavigation(
                openMode = openMode,
                navigationState = mNavigatorMap.navigationRunningState
            )
        }
        viewBinding.bottomSheetNavigator.navigationSaveRouteButton.setOnClickListener {
            // The "your position" label is matched as well as isYourLocation because the reset
            // above sets only the address, not that flag. Current-location and gas-station stops
            // are never saved, and the toast shows whatever the save returns.
            mNavigatorMap.saveRoute(this, mNavigatorMap.waypointList.filter {
                !(it.address == resources.getString(R.string.navigator_waypoints_your_position_label) ||
                        (it.isYourLocation ||
                                it.isGasStation))
            })
            Toast.makeText(
                this,
                resources.getString(R.string.navigator_waypoints_save_success_label),
                Toast.LENGTH_LONG
            ).show()
        }

        viewBinding.bottomSheetNavigator.navigationSkipWaypointButton.setOnClickListener {
            askForSkipWaypoint()
        }
        // Unlike the bottom-sheet stop button, this passes backPressed = false.
        viewBinding.imbStopNavigation.setOnClickListener {
            askForStopNavigation(
                openMode = openMode,
                navigationState = mNavigatorMap.navigationRunningState,
                backPressed = false
            )
        }


        Timber.d("Nav Activity NavMap apply")
        // mNavigatorMap is lateinit, so the listeners above may only fire after this assignment.
        // They are user-driven, so they run after bindView returns. The shared map keeps this
        // activity as its context and delegates.
        mNavigatorMap = NavigatorMap.getSharedInstance().apply {
            this.context = this@NavigatorActivity
            this.delegate = this@NavigatorActivity
            this.routeDelegate = this@NavigatorActivity
            this.searchDelegate = this@NavigatorActivity
            this.navigationDataDelegate = this@NavigatorActivity
        }


        SmartRangeManager.instance?.addListener(this@NavigatorActivity)
        NavigatorMap.addNavigationDelegate(this)
        viewBinding.viewMenuSettings.root.setOnClickListener {
            navigatorLicenseViewModel.action(NavigatorLicenseViewModel.UiAction.ClickNavigatorSetting)
        }
        // Must follow the mNavigatorMap assignment, because it takes the map and
        // setNavigationRunningLayoutState below reads the layout state.
        navigatorLayoutState = NavigatorLayoutState(
            context = this,
            routeManager = routeManager,
            navigatorMap = mNavigatorMap,
            viewBinding = viewBinding
        )
        // The shared map may already be navigating when this activity is created, so the running
        // layout is restored instead of the idle one.
        if (!mNavigatorMap.navigationRunningState.isIdle) {
            setNavigationRunningLayoutState()
        }

        viewBinding.btnResumeTrip.setOnClickListener {
            gpxNavigatorViewModel.action(GpxNavigatorViewModel.UiAction.ResumeLastTripFromDashboard)
        }

        viewBinding.btnImportGpx.setOnClickListener {
            startActivity(GpxActivity.newIntent(this))
        }
    }

    companion object {
        fun start(context: Context, openMode: OpenMode, flags: Int = 0) {
            val intent = Intent(context, NavigatorActivity::class.java)
            // The cast selects the Parcelable overload of putExtra. It throws ClassCastException
            // if OpenMode does not implement Parcelable. The key must match the one used when
            // reading it.
            intent.putExtra("EXTRA_OPEN_MODE", openMode as Parcelable)
            // A value of 0 leaves the intent's default flags untouched.
            if (flags != 0) {
                intent.flags = flags
            }
            context.startActivity(intent)
        }
    }
}
