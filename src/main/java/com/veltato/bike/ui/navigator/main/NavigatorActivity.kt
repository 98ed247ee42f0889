/*
 * Runs the navigator screen, where the rider searches for places, builds a list of waypoints, gets
 * a route and starts, pauses or stops turn-by-turn guidance. The activity registers itself as the
 * delegate of the shared NavigatorMap instance. User actions change mNavigatorMap.waypointList and
 * call calculateRoute. The results come back through onRouteCalculated and onRouteSelected, which
 * pick a layout state that NavigatorLayoutState draws. A launch mode read from the intent is
 * stored in onCreate and handled in onNavigatorReadyWithPosition, because most modes need the
 * current position. GPX routes and dashboard resumes pass through GpxNavigatorViewModel, whose
 * flows are collected in bindState. mNavigatorMap and navigatorLayoutState are lateinit and
 * assigned in bindView, so every callback that uses them depends on bindView having run first.
 */
package com.veltato.bike.ui.navigator.main

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.elnobex.utils.device.XRDisplayUtils
import com.elnobex.utils.view.viewpager.ViewPagerIndicator
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.here.sdk.core.Location
import com.here.sdk.core.UnitSystem
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.maploader.SDKCache
import com.here.sdk.navigation.MilestoneStatus
import com.here.sdk.routing.OptimizationMode
import com.here.sdk.routing.RoadFeatures
import com.here.sdk.routing.Route
import com.here.sdk.routing.RoutingError
import com.veltato.bike.R
import com.veltato.bike.base.IndicatorState
import com.veltato.bike.core.extension.toDp
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.analytics.setScreen
import com.veltato.bike.data.events.VehicleManagerEvent
import com.veltato.bike.data.gpx.RouteManager
import com.veltato.bike.data.gpx.exception.NoOngoingRouteException
import com.veltato.bike.data.model.NavigatorLicense
import com.veltato.bike.data.permissions.AppPermissionManager
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.data.service.NavigationService
import com.veltato.bike.data.vehicle.DistanceUnit
import com.veltato.bike.database.entities.ParcelablePoints
import com.veltato.bike.databinding.ActivityNavigatorBinding
import com.veltato.bike.ui.commons.dialog.createMessageDialog
import com.veltato.bike.ui.navigator.OpenMode
import com.veltato.bike.ui.navigator.SmartRangeUpdater
import com.veltato.bike.ui.navigator.gpx.GpxActivity
import com.veltato.bike.ui.navigator.main.GpxNavigatorViewModel.UiAction.OnArgumentReceived
import com.veltato.bike.ui.navigator.main.GpxNavigatorViewModel.UiAction.OnBackPressed
import com.veltato.bike.ui.navigator.main.GpxNavigatorViewModel.UiAction.ResumeLastTripFromDashboard
import com.veltato.bike.ui.navigator.main.layoutstate.NavigatorActivityLayoutState
import com.veltato.bike.ui.navigator.main.layoutstate.NavigatorActivityLayoutState.InputSearch
import com.veltato.bike.ui.navigator.main.layoutstate.NavigatorActivityLayoutState.NavigationIdle
import com.veltato.bike.ui.navigator.main.layoutstate.NavigatorActivityLayoutState.NavigationPaused
import com.veltato.bike.ui.navigator.main.layoutstate.NavigatorActivityLayoutState.NavigationRunning
import com.veltato.bike.ui.navigator.main.layoutstate.NavigatorLayoutState
import com.veltato.bike.ui.navigator.main.searchview.SearchRecyclerViewAdapter
import com.veltato.bike.ui.navigator.main.searchview.SearchRecyclerViewAdapter.HeaderRow
import com.veltato.bike.ui.navigator.main.searchview.SearchRecyclerViewAdapter.IRow
import com.veltato.bike.ui.navigator.main.searchview.SearchRecyclerViewAdapter.SavedDestinationRow
import com.veltato.bike.ui.navigator.main.searchview.SearchRecyclerViewAdapter.SavedRouteRow
import com.veltato.bike.ui.navigator.main.searchview.SearchRecyclerViewAdapter.SearchResultRow
import com.veltato.bike.ui.navigator.main.waypoints.adapter.WayPointsRecyclerViewAdapter
import com.veltato.bike.ui.navigator.settings.NavigatorSettingsActivity
import com.veltato.bike.ui.tutorial.NavigationTutorialPagerAdapter
import com.veltato.bike.ui.vehicle.livetracking.LiveTrackingActivity
import com.veltato.bike.utils.extension.getColorFromAttr
import com.veltato.bike.utils.extension.hide
import com.veltato.bike.utils.extension.show
import dagger.hilt.android.AndroidEntryPoint
import it.ralletix.aprilia.navigator.NavigationData
import it.ralletix.aprilia.navigator.NavigatorMap
import it.ralletix.aprilia.navigator.navigation.TurnByTurnManager
import it.ralletix.aprilia.navigator.navigation.VoiceAssistant
import it.ralletix.aprilia.navigator.places.SearchPlaceManager
import it.ralletix.aprilia.navigator.places.model.SavedRoute
import it.ralletix.aprilia.navigator.places.model.SearchResult
import it.ralletix.aprilia.navigator.routing.RoutingManager
import it.ralletix.aprilia.navigator.routing.SmartRangeManager
import java.text.DecimalFormat
import java.util.Collections
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Implements the delegate interfaces for search, routing, the waypoint list, the map, turn-by-turn
 * guidance and smart range, so this one object receives all of those callbacks. bindView points
 * the shared NavigatorMap at it and adds it as a SmartRangeManager listener and a navigation
 * delegate. onDestroy removes the navigation delegate and the listener again.
 */
@AndroidEntryPoint
class NavigatorActivity :
    Hilt_NavigatorActivity<ActivityNavigatorBinding>(ActivityNavigatorBinding::inflate),
    SearchPlaceManager.Delegate,
    RoutingManager.Delegate,
    WayPointsRecyclerViewAdapter.OnWaypointActionListener,
    NavigatorMap.Delegate,
    TurnByTurnManager.NavigationDelegate,
    TurnByTurnManager.NavigationDataDelegate,
    SmartRangeManager.Listener {

    private val navigatorLicenseViewModel: NavigatorLicenseViewModel by viewModels()
    private val gpxNavigatorViewModel: GpxNavigatorViewModel by viewModels()
    /**
     * Set in bindView from NavigatorMap.getSharedInstance(). The waypoint list, the navigation
     * state and the current location read throughout this class all live on that shared object,
     * not on the activity.
     */
    private lateinit var mNavigatorMap: NavigatorMap

    @Inject
    lateinit var routeManager: RouteManager

    @Inject
    lateinit var appPermissionManager: AppPermissionManager

    /**
     * Counts location updates that arrive while the activity is paused and the vehicle is
     * disconnected. onLocationUpdated resets it to 0 when it reaches 200 and stops locating.
     */
    private var pauseLocationCounter = 0
    /**
     * Index of the waypoint being edited. onItemTap sets it. manageSearchResultSelection replaces
     * the entry at this index, and the search action button treats index 0 as the start position.
     */
    private var selectedWaypointIndex = 0
    /**
     * When true, the next successful onRouteCalculated starts navigation on its own and then
     * clears the flag. handleOpenModeGpxRoute also reads it to choose the stored remaining GPX
     * points over the full track.
     */
    private var resumeFromDashboard = false
    /**
     * Set to false in onResume and to true in onPause. onLocationUpdated only counts updates
     * toward stopping location while this is true.
     */
    private var isPaused = false
    /**
     * True after a waypoint row is tapped in edit mode. The next search selection then replaces
     * that waypoint instead of being appended.
     */
    private var editMode = false
    /**
     * One-shot 15-second location timeout started by onNavigatorReady. It is cancelled by the
     * first location update, by onNavigatorReadyWithPosition or by onDestroy. If it runs out, the
     * screen shows an error and finishes.
     */
    private var locationCountDownTimer: CountDownTimer? = null
    /**
     * Set by onNavigatorStartInit and cleared by onNavigatorReady, so the location timeout is
     * armed only once per announced initialisation.
     */
    private var isNavInitializing = false
    /**
     * Formats fuel volumes with exactly two decimals, for example 3.456 becomes "3.46". It is used
     * only in the non-electric branch of updateEtaCons.
     */
    private var volumeFormatter = DecimalFormat("0.00")
    /**
     * True only when the default locale string is exactly "en_US". It is evaluated once per
     * activity instance and only chooses between US and UK imperial units in setNavigationOptions.
     */
    private var isUS = Locale.getDefault().toString().equals("en_US")
    /**
     * Created in bindView. Assigning its state property is how every layout change on this screen
     * is applied.
     */
    private lateinit var navigatorLayoutState: NavigatorLayoutState
    /**
     * Starts as Normal and is replaced from the intent in onCreate and onNewIntent. It is reset to
     * Normal after navigation stops, after a GPX routing error and when saved-destination modes
     * start navigating. Its value decides the GPX handling and whether a route starts
     * automatically.
     */
    private var openMode: OpenMode = OpenMode.Normal

    /**
     * Only reads the launch mode here; acting on it waits for onNavigatorReadyWithPosition.
     * getOpenMode throws when the extra is absent, so every launch has to go through start() or
     * put EXTRA_OPEN_MODE itself.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Records this screen under the name "navigator" for analytics.
        firebaseAnalytics.setScreen(this, "navigator") //FIREBASE
        if (intent != null) openMode = getOpenMode(intent)
    }

    /**
     * Receives intents delivered to an existing instance, for example the FLAG_ACTIVITY_SINGLE_TOP
     * relaunch made from bindState. Unlike onCreate, the new mode is handled at once rather than
     * after the first position fix.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Timber.d("onNewIntent")
        intent?.let {
            // Resets the layout to its default state before the new mode fills the waypoint list.
            setNavigationDefaultLayoutState()

            openMode = getOpenMode(it)
            handleOpenMode(openMode)
        }
    }

    /**
     * Forwards the saved state to the map view's lifecycle and attaches that view to the shared
     * NavigatorMap. It then binds the GPX view model's indicator events to this activity.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Timber.d("onActivityCreated")
        viewBinding.mapView.onCreate(savedInstanceState)
        mNavigatorMap.setMapView(mapView = viewBinding.mapView)
        bindIndicatorEvent(gpxNavigatorViewModel)
    }

    /**
     * EXTRA_OPEN_MODE is the only key getOpenMode reads. The value must be a Parcelable OpenMode.
     */
    companion object {
        const val EXTRA_OPEN_MODE = "EXTRA_OPEN_MODE"
        /**
         * Builds the launch intent for this screen. A flags value of 0 leaves the intent's default
         * flags untouched. bindState passes FLAG_ACTIVITY_SINGLE_TOP so that a running instance
         * gets onNewIntent instead of a second copy being created.
         */
        fun start(context: Context, openMode: OpenMode, flags: Int = 0) {
            val intent = Intent(context, NavigatorActivity::class.java)
            intent.putExtra(EXTRA_OPEN_MODE, openMode)
            if (flags != 0) intent.flags = flags
            context.startActivity(intent)
        }
    }





    /**
     * Wires every view listener, connects the shared map and creates the layout-state holder. The
     * listener lambdas refer to mNavigatorMap before it is assigned further down. This works
     * because they only run after this method has returned and the field is set.
     */
    override fun bindView() {
        Timber.d("bindView")
        setSupportActionBar(viewBinding.toolbarLayout.toolbar)
        val searchView = viewBinding.searchView
        // For one brand value of the brand string resource, the search bar gets 12-unit left and
        // right margins through toDp.
        if (getString(R.string.brand) == "VESPA") {
            val searchViewParams = searchView.layoutParams as ConstraintLayout.LayoutParams
            searchViewParams.leftMargin = 12.toDp()
            searchViewParams.rightMargin = 12.toDp()
            searchView.layoutParams = searchViewParams
        }
        // If the start waypoint (index 0) is being edited and the query is empty, the start is
        // reset to the current position and the route is recalculated. Any other press only hides
        // the keyboard.
        searchView.onActionButtonClickListener = {
            if (editMode && selectedWaypointIndex == 0 && viewBinding.searchView.query.isEmpty()) {
                // The label is set even when no location is known. In that case the coordinates
                // stay as they were, and only the address changes.
                mNavigatorMap.waypointList[0].address =
                    searchView.resources.getString(R.string.navigator_waypoints_your_position_label)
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
        // Searching with an empty string on focus change makes onSearchResultAvailable show saved
        // history instead of place results, because that method branches on the search view's own
        // query.
        searchView.onQueryTextFocusChangeListener = {
            mNavigatorMap.startDestinationSearch("")
        }
        // Both typing and submitting start a new destination search with the current text. The
        // results arrive in onSearchResultAvailable.
        searchView.onQueryTextChangeListener = { query ->
            mNavigatorMap.startDestinationSearch(query)
        }
        searchView.onQueryTextSubmitListener = { query ->
            mNavigatorMap.startDestinationSearch(query)
        }

        val searchResultView = viewBinding.searchResultView
        // Deletes a saved route through the shared map. No list refresh is triggered here.
        searchResultView.setOnDeleteRouteListener {
            mNavigatorMap.deleteRoute(this@NavigatorActivity, it)

        }
        // SavedRouteRow and multi-point SavedDestinationRow replace the whole waypoint list and
        // recalculate. SearchResultRow goes through manageSearchResultSelection, so it is
        // appended, or it replaces the waypoint under edit.
        searchResultView.setOnClickItemListener(onClickItemListener = {
            when (it) {
                is SearchRecyclerViewAdapter.SavedRouteRow -> {
                    mNavigatorMap.waypointList.clear()
                    // The current position is prepended only when it is known. Without it, the
                    // route starts at the first saved point.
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
                        // For example, a saved destination [A, B] becomes [current position, A,
                        // B]. A one-point destination [A] is handled like a tapped search result,
                        // and an empty one does nothing.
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
        // This activity receives the list's tap, delete, drag and move callbacks (onItemTap,
        // onDelete, onStartDrag, onItemMoved, onDragCompleted).
        viewBinding.waypointsRecyclerView.setItemTouchCallback(this)
        // The toggle is initialised from the global VoiceAssistant.enabled flag, and the listener
        // below writes changes back to it.
        viewBinding.imbNavigationVolume.isChecked = VoiceAssistant.enabled
        viewBinding.imbNavigationVolume.addOnCheckedChangeListener { buttonView, isChecked ->
            VoiceAssistant.enabled = isChecked
        }
        viewBinding.imbUserLocation.setOnClickListener {
            mNavigatorMap.centerMapCamera()
        }

        // Shown only if the vehicle is connected at the moment the view is bound. Nothing in this
        // class updates it later.
        viewBinding.imbLiveTracking.visibility =
            if (DataManager.vehicleDataManager.isConnected) View.VISIBLE else View.GONE
        viewBinding.imbLiveTracking.setOnClickListener {
            // Passes whether smart range data filtering is running, so the tracking screen can
            // read it.
            LiveTrackingActivity.start(this, SmartRangeManager.isDataFiltering())
        }
        viewBinding.imbBackNavigation.setOnClickListener { onBackPressed() }
        // Flips only the driving-mode sheet flag and re-reads whether smart range is enabled.
        // Clicks before any layout state exists are ignored.
        viewBinding.navigatorDrivingMode.setOnClickListener {
            navigatorLayoutState.state?.let { state ->
                navigatorLayoutState.state =
                    state.copyState(
                        isSmartRangeEnabled = SmartRangeManager.isSmartRangeEnabled(),
                        isDrivingModeSheetToggled = !state.isDrivingModeSheetToggled,
                        drivingMode = state.drivingMode
                    )
            }
        }
        viewBinding.bottomSheetNavigator.navigationDrivingModesInfoBtn.setOnClickListener {
            showDrivingModesInfoDialog()
        }
        // Each driving-mode button updates the layout state and SmartRangeManager separately. A
        // new mode button has to update both, or the sheet and the manager will disagree.
        viewBinding.bottomSheetNavigator.navigationDrivingModeSport.setOnClickListener {
            navigatorLayoutState.state?.let { state ->
                navigatorLayoutState.state =
                    state.copyState(
                        isSmartRangeEnabled = SmartRangeManager.isSmartRangeEnabled(),
                        isDrivingModeSheetToggled = state.isDrivingModeSheetToggled,
                        drivingMode = SmartRangeManager.DrivingMode.SPORT
                    )
                SmartRangeManager.getInstance()?.updateDrivingMode(SmartRangeManager.DrivingMode.SPORT)
            }
        }

        viewBinding.bottomSheetNavigator.navigationDrivingModeNormal.setOnClickListener {
            navigatorLayoutState.state?.let { state ->
                navigatorLayoutState.state =
                    state.copyState(
                        isSmartRangeEnabled = SmartRangeManager.isSmartRangeEnabled(),
                        isDrivingModeSheetToggled = state.isDrivingModeSheetToggled,
                        drivingMode = SmartRangeManager.DrivingMode.NORMAL
                    )
                SmartRangeManager.getInstance()?.updateDrivingMode(SmartRangeManager.DrivingMode.NORMAL)
            }
        }
        viewBinding.bottomSheetNavigator.navigationDrivingModeEco.setOnClickListener {
            navigatorLayoutState.state?.let { state ->
                navigatorLayoutState.state =
                    state.copyState(
                        isSmartRangeEnabled = SmartRangeManager.isSmartRangeEnabled(),
                        isDrivingModeSheetToggled = state.isDrivingModeSheetToggled,
                        drivingMode = SmartRangeManager.DrivingMode.ECO
                    )
                SmartRangeManager.getInstance()?.updateDrivingMode(SmartRangeManager.DrivingMode.ECO)
            }
        }
        // Stores whether this trip is a GPX route. The dashboard resume path in bindState uses
        // that flag to decide between reopening the GPX route and rebuilding a normal trip.
        viewBinding.bottomSheetNavigator.navigationInfoStartNavigation.setOnClickListener {
            PersistentPreferences.isLastTripGPXRoute = openMode.isGpxRoute()
            startNavigation(simulation = false, isResume = false)
        }
        // Resumes paused guidance. isResume reaches startTurnByTurnNavigation and, for GPX routes,
        // the OnRouteStarted action sent from onNavigationStarted.
        viewBinding.bottomSheetNavigator.navigationInfoResumeNavigation.setOnClickListener {
            startNavigation(simulation = false, isResume = true)
        }
        // For a running GPX route this pauses without a dialog. Otherwise it asks for confirmation
        // first (see askForStopNavigation).
        viewBinding.bottomSheetNavigator.navigationInfoStopNavigation.setOnClickListener {
            askForStopNavigation(
                openMode = openMode,
                navigationState = mNavigatorMap.navigationRunningState
            )
        }
        viewBinding.bottomSheetNavigator.navigationSaveRouteButton.setOnClickListener {
            // Saves the waypoints minus current-position entries (matched by label or by flag) and
            // gas stations. For example, [current position, A, gas station, B] is saved as [A, B].
            mNavigatorMap.saveRoute(this, mNavigatorMap.waypointList.filterTo(ArrayList()) {
                !(it.address == resources.getString(R.string.navigator_waypoints_your_position_label) ||
                        (it.isYourLocation ||
                                it.isGasStation))
            })
            // The success toast is shown unconditionally after the save call returns.
            Toast.makeText(
                this,
                resources.getString(R.string.navigator_waypoints_save_success_label),
                Toast.LENGTH_LONG
            ).show()
        }

        viewBinding.bottomSheetNavigator.navigationSkipWaypointButton.setOnClickListener {
            askForSkipWaypoint()
        }
        // Behaves like the bottom-sheet stop button. backPressed is false, so a running GPX route
        // is paused rather than stopped.
        viewBinding.imbStopNavigation.setOnClickListener {
            askForStopNavigation(
                openMode = openMode,
                navigationState = mNavigatorMap.navigationRunningState,
                backPressed = false
            )
        }


        Timber.d("Nav Activity NavMap apply")
        // Points the shared map's context and its four delegates at this activity. That is how
        // search, routing, map and navigation-data callbacks reach the methods further down.
        mNavigatorMap = NavigatorMap.getSharedInstance().apply {
            this.context = this@NavigatorActivity
            this.delegate = this@NavigatorActivity
            this.routeDelegate = this@NavigatorActivity
            this.searchDelegate = this@NavigatorActivity
            this.navigationDataDelegate = this@NavigatorActivity
        }


        // Paired with removeListener and removeNavigationDelegate in onDestroy.
        SmartRangeManager.getInstance()?.addListener(this@NavigatorActivity)
        NavigatorMap.addNavigationDelegate(this)
        // Only notifies the license view model. The settings screen opens when bindState sees the
        // NavigatorSetting destination.
        viewBinding.viewMenuSettings.root.setOnClickListener {
            navigatorLicenseViewModel.action(NavigatorLicenseViewModel.UiAction.ClickNavigatorSetting)
        }
        // Created after mNavigatorMap is assigned, so the holder receives the shared instance and
        // the binding it will update.
        navigatorLayoutState = NavigatorLayoutState(
            navigatorActivity = this,
            routeManager = routeManager,
            navigatorMap = mNavigatorMap,
            viewBinding = viewBinding
        )
        // If guidance is already running or paused on the shared instance when this screen is
        // built, the running layout is shown straight away instead of the search layout.
        if (!mNavigatorMap.navigationRunningState.isIdle) {
            setNavigationRunningLayoutState()
        }

        viewBinding.btnResumeTrip.setOnClickListener {
            // The view model decides how to resume. Its NavigatorActivity destination is handled
            // in bindState.
            gpxNavigatorViewModel.action(GpxNavigatorViewModel.UiAction.ResumeLastTripFromDashboard)
        }

        // Opens the GPX import screen.
        viewBinding.btnImportGpx.setOnClickListener {
            startActivity(GpxActivity.newIntent(this))
        }
    }



    /**
     * Starts five flow collectors in lifecycleScope: two for the license badge and settings
     * navigation, two for GPX route states, and one for dashboard resume. They collect until the
     * activity's lifecycle is destroyed.
     */
    override fun bindState() {
        // distinctUntilChanged keeps the badge from being redrawn when the same license value is
        // emitted again.
        navigatorLicenseViewModel.uiState
            .map { it.navigatorLicense }
            .distinctUntilChanged()
            .onEach(::bindStateUpdateBadge)
            .launchIn(lifecycleScope)

        navigatorLicenseViewModel.uiDestination
            .filterIsInstance<NavigatorLicenseViewModel.UiDestination.NavigatorSetting>()
            .onEach(::bindStateNavigateToNavigatorSettingScreen)
            .launchIn(lifecycleScope)

        // A state with both waypoints and track points is a GPX route to open. resumeFromDashboard
        // is copied first because handleOpenModeGpxRoute reads it to choose the remaining points
        // over the full track.
        gpxNavigatorViewModel.uiState
            .filter { it.waypoints != null && it.trackPoints != null }
            .onEach { state ->
                resumeFromDashboard = state.resumeFromDashboard
                Timber.d("Call handleOpenModeGpxRoute resumeFromDashboard $resumeFromDashboard")
                val route = routeManager.getOngoingRoute()
                handleOpenModeGpxRoute(state.waypoints!!, state.trackPoints!!, route?.remainingPoints,)
            }.launchIn(lifecycleScope)

        // A state with track points but no waypoints is treated as a paused GPX route. Its route
        // is recalculated from the current position through updatePausedRoute.
        gpxNavigatorViewModel.uiState
            .filter { it.waypoints == null && it.trackPoints != null }
            .onEach { state ->
                updatePausedRoute(state.trackPoints!!)
            }.launchIn(lifecycleScope)

        // Resume the ongoing GPX route, otherwise the incomplete trip or the last saved navigation
        gpxNavigatorViewModel.uiDestination
            .filterIsInstance<GpxNavigatorViewModel.UiDestination.NavigatorActivity>()
            .onEach {
                Timber.d("handle uidestination")
                val route = routeManager.getOngoingRoute()
                // Both conditions must hold: the last trip was started as GPX, and the route
                // manager still has an ongoing route. Otherwise an incomplete trip is tried first,
                // then the first entry of the saved navigation list.
                if (PersistentPreferences.isLastTripGPXRoute && route != null) {
                    Timber.d("call to openmode GPXRoute")
                    // Relaunches this activity with FLAG_ACTIVITY_SINGLE_TOP, so the GpxRoute mode
                    // arrives through onNewIntent and handleOpenMode.
                    start(this, OpenMode.GpxRoute(it.ongoingRouteId, true, it.resumeFromDashboard, it.remainingPoints), Intent.FLAG_ACTIVITY_SINGLE_TOP,)
                } else {
                    // Either fallback rebuilds [current position, saved points], recalculates, and
                    // sets resumeFromDashboard so that onRouteCalculated starts navigation without
                    // another tap.
                    val incompleteTrip = mNavigatorMap.getIncompleteTrip(this)
                    if (incompleteTrip != null) {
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
                        // When no incomplete trip and no saved navigation exist, nothing happens
                        // here.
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

    /**
     * Forwards to updateBadge. It is used as the onEach function reference in bindState.
     */
    private suspend fun bindStateUpdateBadge(
        it: NavigatorLicense?,
    ) {
        updateBadge(it)
    }

    /**
     * Forwards to navigateToNavigatorSettingScreen. It is used as the onEach function reference in
     * bindState.
     */
    private suspend fun bindStateNavigateToNavigatorSettingScreen(
        it: NavigatorLicenseViewModel.UiDestination.NavigatorSetting,
    ) {
        navigateToNavigatorSettingScreen(it)
    }



    /**
     * A NoOngoingRouteException, raised when resuming the last trip fails, closes the wait dialog
     * and shows a specific message. Every other error goes to the base handling.
     */
    override fun onErrorState(error: IndicatorState.Error) {
        when (error.throwable) {
            is NoOngoingRouteException -> {
                dismissWaitDialog()
                val message = getString(R.string.gpx_edit_route_resume_last_trip_failed_dialog_message)
                showErrorDialog(message)
            }
            else -> super.onErrorState(error)
        }
    }



    /**
     * Keeps the screen on while the activity is in the foreground. Routing and unit options are
     * re-read from preferences on every resume, so changes made in the settings screen apply on
     * return. Locating is restarted because onLocationUpdated may have stopped it while the
     * activity was paused.
     */
    override fun onResume() {
        Timber.d("ON RESUME")
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setNavigationOptions()
        viewBinding.mapView.onResume()

        // Only clears the user-consent flag on the shared map once the activity is back in the
        // foreground.
        if (mNavigatorMap.isRequestingUserConsent) {
            mNavigatorMap.isRequestingUserConsent = false
        }
        isPaused = false
        mNavigatorMap.startLocating()
    }

    /**
     * Clears the keep-screen-on flag set in onResume. isPaused lets onLocationUpdated start
     * counting updates toward stopping location.
     */
    override fun onPause() {
        Timber.d("ON PAUSE")
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onPause()
        viewBinding.mapView.onPause()
        isPaused = true
    }

    /**
     * The shared NavigatorMap is cleared only when speed-limit tracking is off. With tracking on,
     * the instance outlives this screen. The timer is cancelled so its onFinish cannot run after
     * destruction.
     */
    override fun onDestroy() {
        Timber.d("Nav Activity: ON DESTROY")
        NavigatorMap.removeNavigationDelegate(this)
        locationCountDownTimer?.cancel()
        locationCountDownTimer = null
        if (!NavigatorMap.sharedInstance.isSpeedLimitTrackingEnabled) {
            NavigatorMap.clearSharedInstance()
        }

        SmartRangeManager.getInstance()?.removeListener(this)
        super.onDestroy()
    }




    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        Timber.d("on back button pressed")

        if (!mNavigatorMap.navigationRunningState.isIdle) {
            askForStopNavigation(
                openMode,
                navigationState = mNavigatorMap.navigationRunningState,
                backPressed = true
            )
        } else if (mNavigatorMap.waypointList.size > 0 && viewBinding.searchView.isVisible) {
            setNavigationIdleLayoutState()
        } else if (mNavigatorMap.waypointList.size > 0 && viewBinding.searchView.isGone) {
            openMode?.let { mode ->
                if (mode is OpenMode.GpxRoute) {
                    openMode = OpenMode.Normal
                    Timber.d("on back pressed gpx")
                    // Tells the view model the GPX route was left, after openMode has been reset
                    // so later routes are not treated as GPX.
                    gpxNavigatorViewModel.action(OnBackPressed)
                }
            }
            clearWaypoints()
            setNavigationDefaultLayoutState()
        } else if (viewBinding.searchResultView.isVisible) {
            XRDisplayUtils.hideSoftInput(viewBinding.searchView)
            viewBinding.searchView.clearFocus()
            setNavigationDefaultLayoutState()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Reads the mode with the typed getParcelable on API 33 and newer, and with the deprecated
     * form on older versions. Either branch throws IllegalArgumentException when the extras or the
     * key are missing.
     */
    private fun getOpenMode(intent: Intent): OpenMode {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.extras?.getParcelable(
                EXTRA_OPEN_MODE,
                OpenMode::class.java
            )
                ?: throw IllegalArgumentException("OpenMode cannot be null")

        } else {
            @Suppress("DEPRECATION")
            intent.extras?.getParcelable<OpenMode>(EXTRA_OPEN_MODE)
                ?: throw IllegalArgumentException("OpenMode cannot be null")
        }
    }

    /**
     * Stores the mode, with null becoming Normal, and then acts on its type. Storing it first
     * matters: onRouteCalculated and startNavigation read this.openMode to decide on automatic
     * start and GPX handling.
     */
    private fun handleOpenMode(openMode: OpenMode?) {
        Timber.d("handle OpenMode: $openMode")
        this.openMode = openMode ?: OpenMode.Normal
        when (openMode) {
            is OpenMode.FromCurrentLocationToLastDestination -> {
                // Goes through the view model's resume-last-trip action. The outcome arrives in
                // bindState's uiDestination collector.
                gpxNavigatorViewModel.action(ResumeLastTripFromDashboard)
            }

            is OpenMode.FromCurrentLocationToDestinationIndex -> {

                // Needs a known position. The current position is appended, then the saved
                // navigation at the given index. An index outside the list ends the method early.
                // Because onRouteCalculated checks this mode, navigation starts automatically once
                // the route is ready.
                mNavigatorMap.myLocation?.toSearchResult()?.let { searchResult ->
                    mNavigatorMap.waypointList.add(searchResult)

                    val openMode = this.openMode as? OpenMode.FromCurrentLocationToDestinationIndex
                    openMode?.index?.let { index ->
                        val navigationList = SearchPlaceManager.getNavigationList(this)
                        val selectedNavigation = navigationList.getOrNull(index) ?: return
                        mNavigatorMap.waypointList.addAll(selectedNavigation.routeList)
                        calculateRoute(mNavigatorMap.waypointList)
                    }
                }

            }

            is OpenMode.AddNextStopGasStationAtIndex -> {
                // Builds a fresh list [current position, chosen gas station, waypoints after the
                // current one]. For example, with waypoints [S, A, B, C] and current index 1, the
                // loop adds indices 2 and 3, giving [current position, gas station, B, C].
                val list = ArrayList<SearchResult>()

                val selectedGasStation = mNavigatorMap.gasStationList()
                    ?.get(openMode.index)

                selectedGasStation?.let {

                    mNavigatorMap.myLocation?.let { myLocation ->
                        list.add(
                            SearchResult(
                                latitude = myLocation.coordinates.latitude,
                                longitude = myLocation.coordinates.longitude,
                                address = resources.getString(R.string.navigator_waypoints_your_position_label),
                                isYourLocation = true
                            )
                        )

                        // A station without coordinates is left out, and the list then goes
                        // straight from the current position to the remaining waypoints.
                        selectedGasStation.geoCoordinates?.let { geoCoordinates ->
                            list.add(
                                SearchResult(
                                    latitude = geoCoordinates.latitude,
                                    longitude = geoCoordinates.longitude,
                                    address = selectedGasStation.address.addressText,
                                    isGasStation = true
                                )
                            )
                        }

                        val waypoints = mNavigatorMap.waypointList
                        for (i in mNavigatorMap.navigationCurrentWaypointIndex + 1 until waypoints.size) {
                            list.add(waypoints[i])
                        }

                        // Replaces the shared list. resumeFromDashboard makes the recalculated
                        // route start navigating on its own.
                        mNavigatorMap.waypointList = list
                        resumeFromDashboard = true
                        calculateRoute(mNavigatorMap.waypointList)
                    }
                }
            }

            is OpenMode.FromCurrentLocationToLocation -> {
                // Builds [current position, destination] and calculates. This mode is not in
                // onRouteCalculated's automatic-start check, so the rider starts navigation from
                // the bottom sheet.
                mNavigatorMap.myLocation?.toSearchResult()?.let { searchResult ->
                    mNavigatorMap.waypointList.add(searchResult)
                    val openMode = this.openMode as OpenMode.FromCurrentLocationToLocation
                    val destinationSearchResult = openMode.toSearchResult()
                    mNavigatorMap.waypointList.add(destinationSearchResult)
                    calculateRoute(mNavigatorMap.waypointList)
                }
            }

            is OpenMode.GpxRoute -> {
                // The view model loads the GPX data. The route comes back through the first gpx
                // uiState collector in bindState and then handleOpenModeGpxRoute.
                val argument = OnArgumentReceived(openMode)
                Timber.d("Call argument received with openmode")
                gpxNavigatorViewModel.action(argument)
            }

            is OpenMode.Normal -> {
                // Empty
            }

            null -> {}
        }
    }

    /**
     * Requires a known position and a non-empty waypoint list, because first() and last() are
     * used. The shared list becomes [current position, first GPX waypoint, last GPX waypoint], so
     * intermediate GPX waypoints are not in it. The route itself follows the track points toward
     * the last waypoint.
     */
    private fun handleOpenModeGpxRoute(
        waypoints: List<SearchResult>,
        trackPoints: List<Location>,
        remainingPoints: List<ParcelablePoints>?
    ) {
        // Shadows the parameter so the resume branch below can replace it.
        var trackPoints = trackPoints
        Timber.d("handleOpenModeGpxRoute trackpoints size: ${trackPoints.size}")
        val myLocation = mNavigatorMap.myLocation ?: return
        val firstWaypoint = myLocation.toSearchResult()
        val newWaypoints = arrayListOf(firstWaypoint, waypoints.first(), waypoints.last())
        mNavigatorMap.waypointList.clear()
        mNavigatorMap.waypointList.addAll(newWaypoints)
        // Records the GPX destination on the shared instance.
        NavigatorMap.sharedInstance.lastWaypoint = waypoints.last()

        if (resumeFromDashboard) {
            if (!remainingPoints.isNullOrEmpty()) {
                // When resuming from the dashboard, only the stored remaining points are routed,
                // so a partly driven track continues from where it was left instead of from its
                // start.
                trackPoints = com.veltato.bike.data.gpx.model.Route.getRemainingPointsAsLocations(remainingPoints)!!
            }
        }

        calculateGpxRoute(
            myLocation,
            trackPoints,
            waypoints.last()
        )
    }

    /**
     * Shows the driving-mode help dialog from a custom layout. "Learn more" opens the tutorial on
     * top of it without closing this dialog.
     */
    private fun showDrivingModesInfoDialog() {
        val dialogBuilder = AlertDialog.Builder(this)

        val inflater = layoutInflater

        val dailogView = inflater.inflate(R.layout.smart_range_driving_mode_dialog, null)

        val closeButton = dailogView.findViewById<MaterialButton>(R.id.drivingModesInfoCloseBtn)
        val learMoreButton =
            dailogView.findViewById<MaterialButton>(R.id.drivingModesInfoLearnMoreBtn)

        dialogBuilder.setView(dailogView)

        val alertDialog = dialogBuilder.create()

        alertDialog.show()

        closeButton.setOnClickListener {
            alertDialog.dismiss()
        }

        learMoreButton.setOnClickListener {
            showSmartRangeTutorial()
        }
    }

    /**
     * The adapter is both the pager adapter and its page-change listener, and the indicator
     * follows the pager. "Next" moves forward one page until the last page, count minus 1; for
     * example, with 3 pages it does nothing on index 2. Both close buttons only dismiss the
     * dialog.
     */
    private fun showSmartRangeTutorial() {
        val dialogBuilder = AlertDialog.Builder(this)
        val view = layoutInflater.inflate(R.layout.layout_navigation_tutorial, null)
        val pager = view.findViewById<ViewPager>(R.id.navigationTutorialPager)
        val indicator = view.findViewById<ViewPagerIndicator>(R.id.navigationTutorialPagerIndicator)
        val adapter = NavigationTutorialPagerAdapter(this, view)
        pager.adapter = adapter
        pager.addOnPageChangeListener(adapter)
        indicator.setupWithViewPager(pager)
        dialogBuilder.setView(view)

        val alertDialog = dialogBuilder.create()

        val closeButton = view.findViewById<MaterialButton>(R.id.navigationTutorialCloseButton)
        closeButton.setOnClickListener {
            alertDialog.dismiss()
        }
        val nextStepButton = view.findViewById<MaterialButton>(R.id.navigationTutorialNextButton)
        nextStepButton.setOnClickListener {
            val pagerAdapter = pager.adapter
            if (pagerAdapter != null && pager.currentItem < pagerAdapter.count - 1)
                pager.setCurrentItem(pager.currentItem + 1, true)
        }

        val startNavigationButton =
            view.findViewById<MaterialButton>(R.id.navigationTutorialCloseButton2)
        startNavigationButton.setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    private fun showNavigationTutorialWhenNavigatorStarts() {
        // Shown once, and only while smart range is enabled. If smart range is off, the flag stays
        // false, so the tutorial can still appear on a later start.
        if (!PersistentPreferences.hasSmartRangeTutorialDisplayed && SmartRangeManager.isSmartRangeEnabled()) {
            showSmartRangeTutorial()
            PersistentPreferences.hasSmartRangeTutorialDisplayed = true
        }
    }





    /**
     * The text colour is reset to black on each call and turned red only for a depleted range.
     * Electric vehicles that are not running show energy consumption from value. Running electric
     * vehicles show range left after the trip. Other vehicles show fuel consumption from value.
     */
    override fun onSmartRangeDataFiltering(running: Boolean, value: Double) {
        viewBinding.bottomSheetNavigator.navigationInfoSuggestedConsValue.setTextColor(
            getColor(
                R.color.black
            )
        )

        if (SmartRangeManager.getInstance()?.isElectric == true) {
            if (mNavigatorMap.navigationRunningState != TurnByTurnManager.NavigationState.RUNNING) {
                val consumption = DataManager.vehicleDataManager.energyConsumptionFromMetricToCurrentUnit(value)

                viewBinding.bottomSheetNavigator.navigationInfoSuggestedConsValue.text =
                    "${DecimalFormat("0.0").format(consumption)} ${DataManager.vehicleDataManager.energyConsumptionUnit.symbol}"
                viewBinding.bottomSheetNavigator.navigationInfoSuggestedConsLabel.text =
                    getString(R.string.smart_range_total_energy_cons_title)
            } else {
                // Range left = remainingRangeKm minus distance left on the trip, in km. For
                // example, 80 km of range and 95,000 m left gives -15 km, which is converted to
                // the current unit and shown in red.
                val consumption = if (mNavigatorMap.navigationRunningState == TurnByTurnManager.NavigationState.RUNNING) {
                    DataManager.vehicleDataManager.distanceFromMetricToCurrentUnit((SmartRangeManager.getInstance()?.remainingRangeKm ?: 0.0) -
                            NavigatorMap.sharedInstance.tripDistanceLeftInMeters / 1000.0)
                } else {
                    // Reached only if the state is RUNNING here; the enclosing branch already
                    // excludes other states.
                    DataManager.vehicleDataManager.distanceFromMetricToCurrentUnit(SmartRangeManager.getInstance()?.remainingRangeKm ?: 0.0)
                }

                viewBinding.bottomSheetNavigator.navigationInfoSuggestedConsValue.text = "${navigatorLayoutState.distanceFormatter.format(consumption)} ${DataManager.vehicleDataManager.distanceUnit.symbol}"
                viewBinding.bottomSheetNavigator.navigationInfoSuggestedConsLabel.text = getString(R.string.navigator_navigation_remaining_range_label)

                if(consumption <= 0.0)
                    viewBinding.bottomSheetNavigator.navigationInfoSuggestedConsValue.setTextColor(
                        getColor(
                            R.color.smart_range_red
                        )
                    )
            }
        } else {
            viewBinding.bottomSheetNavigator.navigationInfoSuggestedConsLabel.text =
                getString(R.string.navigator_navigation_suggested_cons_label)
            val consumption = DataManager.vehicleDataManager.fuelConsumptionFromMetricToCurrentUnit(value)
            viewBinding.bottomSheetNavigator.navigationInfoSuggestedConsValue.text =
                "${DecimalFormat("0.0").format(consumption)} ${DataManager.vehicleDataManager.fuelConsumptionUnit.symbol}"
        }
    }

    /**
     * Any driving-mode change refreshes the consumption figure in the ETA row.
     */
    override fun onDrivingModeUpdated(mode: SmartRangeManager.DrivingMode) {
        updateEtaCons()
    }

    /**
     * Fills the ETA consumption row. A running electric trip shows range left at arrival, in red
     * when it is zero or below. A non-running electric trip shows total trip energy. Any other
     * vehicle shows total trip fuel volume with two decimals.
     */
    private fun updateEtaCons() {
        Timber.d("[SR] updateEtaCons tripDistance: ")

        viewBinding.bottomSheetNavigator.navigationInfoEtaConsValue.setTextColor(
            getColor(
                R.color.black
            )
        )

        if (SmartRangeManager.getInstance()?.isElectric == true) {
            if (mNavigatorMap.navigationRunningState.isRunning) {
                val tripDistance = NavigatorMap.sharedInstance.tripDistanceLeftInMeters / 1000.0
                // Same arithmetic as onSmartRangeDataFiltering: for example, 50 km of range with
                // 20,000 m left gives 30 km, converted to the current unit.
                val consumption = DataManager.vehicleDataManager.distanceFromMetricToCurrentUnit((SmartRangeManager.getInstance()?.remainingRangeKm ?: 0.0) - tripDistance)
                viewBinding.bottomSheetNavigator.navigationInfoEtaConsValue.text =
                    "${navigatorLayoutState.distanceFormatter.format(consumption)} ${DataManager.vehicleDataManager.distanceUnit.symbol}"
                viewBinding.bottomSheetNavigator.navigationInfoEtaConsLabel.text =
                    getString(R.string.navigator_navigation_remaining_range_label)
                if(consumption <= 0.0)
                    viewBinding.bottomSheetNavigator.navigationInfoEtaConsValue.setTextColor(
                        getColor(
                            R.color.smart_range_red
                        )
                    )
            } else {
                val consumption = DataManager.vehicleDataManager.energyConsumptionFromMetricToCurrentUnit(SmartRangeManager.getInstance()?.getTotalTripFuelCons() ?: 0.0)
                viewBinding.bottomSheetNavigator.navigationInfoEtaConsValue.text =
                    "${DecimalFormat("0.0").format(consumption)} ${DataManager.vehicleDataManager.energyConsumptionUnit.symbol}"
                viewBinding.bottomSheetNavigator.navigationInfoEtaConsLabel.text =
                    getString(R.string.smart_range_total_energy_cons_title)
            }
        } else {
            // getTotalTripFuelCons is converted from metric into the current volume unit. A
            // missing SmartRangeManager counts as 0.0.
            val consumption = DataManager.vehicleDataManager.volumeFromMetricToCurrentUnit(SmartRangeManager.getInstance()?.getTotalTripFuelCons() ?: 0.0)
            viewBinding.bottomSheetNavigator.navigationInfoEtaConsValue.text =
                "${volumeFormatter.format(consumption)} ${DataManager.vehicleDataManager.volumeUnit.symbol}"
            viewBinding.bottomSheetNavigator.navigationInfoEtaConsLabel.text =
                getString(R.string.navigator_navigation_suggested_cons_label)
        }
    }

    /**
     * Copies the routing and unit preferences onto the shared map's navigation options before any
     * route is calculated. It runs on every onResume.
     */
    private fun setNavigationOptions() {
        Timber.d("setNavigationOptions: ${Locale.getDefault().displayName} ${Locale.getDefault().displayLanguage}")

        // routeType converted to Int: 1 selects FASTEST and any other value SHORTEST.
        val routeOptionOptimizationMode =
            if (PersistentPreferences.routeType.toInt() == 1) OptimizationMode.FASTEST else OptimizationMode.SHORTEST
        mNavigatorMap.navigationOptions.routeOptions.optimizationMode = routeOptionOptimizationMode

        // The avoidance list is rebuilt from scratch, so a preference switched off since the last
        // resume is dropped from the options.
        val roadFeatures: MutableList<RoadFeatures> = ArrayList()
        if (PersistentPreferences.avoidTollRoutes) roadFeatures.add(RoadFeatures.TOLL_ROAD)
        if (PersistentPreferences.avoidHighwayRoutes) roadFeatures.add(RoadFeatures.CONTROLLED_ACCESS_HIGHWAY)
        if (PersistentPreferences.avoidTunnelRoutes) roadFeatures.add(RoadFeatures.TUNNEL)
        if (PersistentPreferences.avoidBoatRoutes) roadFeatures.add(RoadFeatures.FERRY)
        if (PersistentPreferences.avoidDirtRoutes) roadFeatures.add(RoadFeatures.DIRT_ROAD)
        mNavigatorMap.navigationOptions.avoidanceOptions.roadFeatures = roadFeatures

        // A metric distance unit gives METRIC. Otherwise the locale check picks US or UK imperial,
        // and the same system is applied to the map and to the guidance text.
        val unitSystem: UnitSystem = if (DataManager.vehicleDataManager.distanceUnit == DistanceUnit.METRIC) {
            UnitSystem.METRIC
        } else if (isUS) {
            UnitSystem.IMPERIAL_US
        } else {
            UnitSystem.IMPERIAL_UK
        }
        mNavigatorMap.unitSystem = unitSystem
        mNavigatorMap.navigationOptions.textOptions.unitSystem = unitSystem
    }

    /**
     * Moves the guideline to 79% of the height, leaving the lower 21% for the sheet.
     * hideBottomSheet moves it back to 100%.
     */
    private fun showBottomSheet() {
        Timber.d("show bottom sheet")
        viewBinding.guidelineHorizontal.setGuidelinePercent(0.790f)
        viewBinding.bottomSheetNavigator.root.visibility = View.VISIBLE
    }

    private fun hideBottomSheet() {
        viewBinding.guidelineHorizontal.setGuidelinePercent(1.00f)
        viewBinding.bottomSheetNavigator.root.visibility = View.GONE
    }

    private fun calculateRoute(searchResults: List<SearchResult>) {
        Timber.d("Calculate route!")

        // A true result means a calculation started, so the wait dialog stays up until
        // onRouteCalculated dismisses it. False shows a message dialog about the position not
        // being ready.
        if (mNavigatorMap.calculateRoute(searchResults)) {
            showWaitDialog(R.string.navigator_wait_calculating_route_message, false)
        } else {
            createMessageDialog(this, "Position not ready. You must ensure that your GPS is enabled").show()
        }
    }

    /**
     * Runs the suspending GPX route calculation in lifecycleScope. A null error shows the wait
     * dialog until the route callback. An error is passed straight to onRouteCalculated with no
     * routes, which clears waypoints and leaves GPX mode. destinationWaypoint is left null by
     * updatePausedRoute.
     */
    private fun calculateGpxRoute(
        currentLocation: Location,
        locations: List<Location>,
        destinationWaypoint: SearchResult? = null
    ) {
        Timber.d("Import route!")

        lifecycleScope.launch {
            val error = mNavigatorMap.calculateGpxRoute(currentLocation, locations, destinationWaypoint)

            if (error == null) {
                showWaitDialog(R.string.navigator_wait_calculating_route_message, false)
            } else {
                onRouteCalculated(error, null)
            }
        }
    }






    /**
     * Saved-destination modes are reset first so later recalculations do not start navigation
     * automatically. For non-GPX routes the history and incomplete trip are saved before guidance
     * begins.
     */
    private fun startNavigation(simulation: Boolean = false, isResume: Boolean = false) {
        Timber.d("startNavigation: simulation = $simulation")

        // Opening modes towards a saved destination only apply once.
        if (openMode is OpenMode.FromCurrentLocationToLastDestination ||
            openMode is OpenMode.FromCurrentLocationToDestinationIndex
        ) {
            openMode = OpenMode.Normal
        }

        if (openMode.isGpxRoute().not()) {
            // History excludes current-position entries and gas stations, while the incomplete
            // trip excludes only current-position entries. For example, [current position, A, gas
            // station, B] gives history [A, B] and incomplete trip [A, gas station, B].
            val previousSearchResults = ArrayList<SearchResult>()
            mNavigatorMap.waypointList.forEach {
                if (!it.isYourLocation && !it.isGasStation) {
                    previousSearchResults.add(it)
                }
            }

            // While navigationSkipWaypoint is set, onRouteCalculated restarts navigation after a
            // skip. In that case the saved history and incomplete trip are left as they were.
            if (!mNavigatorMap.navigationSkipWaypoint) {
                mNavigatorMap.saveNavigation(this, SavedRoute(previousSearchResults))
                val previousIncompleteTrip = ArrayList<SearchResult>()
                mNavigatorMap.waypointList.forEach { if (!it.isYourLocation) previousIncompleteTrip.add(it) }
                mNavigatorMap.saveIncompleteTrip(this, previousIncompleteTrip)
            }
        }

        Timber.d("Turn by Turn navigation should start!")
        // GPX routes are not saved as the last navigation.
        mNavigatorMap.startTurnByTurnNavigation(
            context = this,
            shouldSaveRoute = !openMode.isGpxRoute(),
            simulated = simulation,
            isResume = isResume,
            isGPXRoute = openMode.isGpxRoute(),
        )
    }

    /**
     * Stops guidance and smart range data filtering. The layout changes later, when the map calls
     * onNavigationStopped.
     */
    private fun stopNavigation() {
        Timber.d("stopNavigation")
        mNavigatorMap.stopTurnByTurnNavigation(simulation = false)
        SmartRangeManager.getInstance()?.stopDataFiltering()
    }

    /**
     * Only asks the map to pause. The layout and the GPX view-model update follow in
     * onNavigationPaused.
     */
    private fun pauseNavigation() {
        Timber.d("pauseNavigation")
        mNavigatorMap.pauseTurnByTurnNavigation(simulation = false)
    }

    /**
     * Recalculates a paused GPX route from the current position through the given track points,
     * with no explicit destination. Without a known position it does nothing.
     */
    private fun updatePausedRoute(trackPoints: List<Location>) {
        val map = mNavigatorMap
        val myLocation = map.myLocation ?: return
        val trackPointsList = trackPoints
        calculateGpxRoute(myLocation, trackPointsList)
    }

    /**
     * Returns the screen to search mode. The settings menu, start button and save button are
     * shown; stop, skip and the volume toggle are hidden. The sheet and the navigation toolbar are
     * hidden, the search bar is emptied and shown, and the status bar colour is restored from the
     * theme.
     */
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
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the statusBarColor assignment on the
            // next line to take effect.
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
        // A running GPX route that is not being left with Back is paused without asking. Every
        // other case, including Back on a GPX route, asks before calling stopNavigation. "No"
        // leaves everything as it is.
        val gpx = openMode.isGpxRoute()
        if (gpx && navigationState.isRunning && !backPressed) {
            pauseNavigation()
            return
        }

        MaterialAlertDialogBuilder(this)
            .setMessage(R.string.navigator_stop_navigation_alert_message)
            .setPositiveButton(R.string.yes) { _, _ -> stopNavigation() }
            .setNegativeButton(R.string.no) { _, _ -> }
            .show()
    }

    /**
     * A confirmed skip is handed to the shared map. The recalculated route restarts navigation
     * through onRouteCalculated while navigationSkipWaypoint is set.
     */
    private fun askForSkipWaypoint() {
        MaterialAlertDialogBuilder(this)
            .setMessage(R.string.navigator_waypoints_skip_confirm_message)
            .setPositiveButton(R.string.yes) { _, _ -> mNavigatorMap.skipWaypoint(this) }
            .setNegativeButton(R.string.no) { _, _ -> }
            .show()
    }

    private fun showFirstAccessInfoDialog() {
        // On first access the info dialog comes first and the smart range tutorial follows its OK
        // button. The flag is cleared as soon as the dialog is shown, so closing it any other way
        // still counts as seen.
        if (PersistentPreferences.isNaviFirstAccess) {
            MaterialAlertDialogBuilder(this)
                .setMessage(R.string.navigator_first_access_message)
                .setPositiveButton(R.string.common_ok) { dialog, _ ->
                    dialog.dismiss()
                    showNavigationTutorialWhenNavigatorStarts()
                }
                .show()

            PersistentPreferences.isNaviFirstAccess = false
        } else {
            showNavigationTutorialWhenNavigatorStarts()
        }
    }

    /*
     * Waypoint managing functions.
     * */
    private fun manageSearchResultSelection(result: SearchResult) {
        // In edit mode the result replaces the waypoint at selectedWaypointIndex. An index outside
        // the list leaves edit mode on, and the route is still recalculated. Otherwise the result
        // is added, with the current position inserted first into an empty list.
        if (editMode) {
            // When we are in editMode, selectedWaypointIndex should preserve index of the recycler view item to change.
            if (selectedWaypointIndex >= 0 && selectedWaypointIndex < mNavigatorMap.waypointList.size) {
                mNavigatorMap.waypointList[selectedWaypointIndex] = result
                editMode = false
            }
        } else {
            if (mNavigatorMap.waypointList.isEmpty()) {
                // Without a known position nothing is added and no route is calculated.
                val myLocation = mNavigatorMap.myLocation ?: return

                val yourLocation = myLocation.toSearchResult() ?: return
                mNavigatorMap.waypointList.add(yourLocation)
            }

            // If the last waypoint is the starting point, insert the new waypoint before it.
            if (mNavigatorMap.waypointList.lastOrNull()?.address ==
                resources.getString(R.string.navigator_waypoints_starting_point_label)
            ) {
                // Keeps a round-trip return point last. For example, [current position, A, start
                // point] plus B becomes [current position, A, B, start point].
                mNavigatorMap.waypointList.add(
                    mNavigatorMap.waypointList.size - 1,
                    result
                )
            } else {
                mNavigatorMap.waypointList.add(result)
            }
            val waypointsRecyclerView = viewBinding.waypointsRecyclerView
            // Scrolls the waypoint list to the newest entry.
            waypointsRecyclerView.scrollToPosition(mNavigatorMap.waypointList.size - 1)
        }

        setNavigationIdleLayoutState()
        calculateRoute(mNavigatorMap.waypointList)
    }

    // ******************* Navigation Management **************************
    // Notify the navigator service when we start navigation.
    override fun onNavigationStarted(isResume: Boolean) {
        Timber.d("onNavigationStart: openMode = $openMode")
        // The navigation service is started before the running layout is shown. For GPX routes the
        // view model is told whether this was a resume.
        NavigationService.start(this)
        setNavigationRunningLayoutState()
        if (openMode.isGpxRoute()) {
            val routeCalculationCompleted: GpxNavigatorViewModel.UiAction.OnRouteStarted =
                GpxNavigatorViewModel.UiAction.OnRouteStarted(
                    isResume = isResume,
                )
            gpxNavigatorViewModel.action(routeCalculationCompleted)
        }

        // Data filtering starts only when smart range is enabled and the shared state is RUNNING,
        // not when guidance is paused.
        if (SmartRangeManager.isSmartRangeEnabled() &&
            NavigatorMap.getSharedInstance().navigationRunningState == TurnByTurnManager.NavigationState.RUNNING
        ) {
            SmartRangeManager.getInstance()?.startDataFiltering()
        }
    }

    override fun onNavigationPaused(route: com.here.sdk.routing.Route) {
        // For GPX routes the current position is sent to the view model. The trackPoints-only
        // state it may emit is handled by updatePausedRoute through bindState.
        Timber.d("onNavigationPaused: openMode = $openMode")
        setNavigationPausedLayoutState()
        if (openMode.isGpxRoute()) {
            val location = mNavigatorMap.myLocation!!
            val routePaused = GpxNavigatorViewModel.UiAction.OnRoutePaused(location)
            gpxNavigatorViewModel.action(routePaused)
        }
    }

    // Stop the navigator service when navigation stops.
    override fun onNavigationStopped(isFinished: Boolean) {
        // GPX routes report whether the destination was reached to the view model. A finished
        // normal trip deletes its saved incomplete trip. The mode is always reset to Normal at the
        // end, so the next route is neither GPX nor started automatically.
        Timber.d("onNavigationStopped: isFinished = $isFinished")
        NavigationService.stop(this)
        SmartRangeManager.getInstance()?.stopDataFiltering()
        if (openMode.isGpxRoute()) {
            val routeStopped = GpxNavigatorViewModel.UiAction.OnRouteStopped(isFinished)
            gpxNavigatorViewModel.action(routeStopped)
        } else if (isFinished) {
            // Remove the saved incomplete trip.
            mNavigatorMap.deleteIncompleteTrip(this)
        }

        // Clear the waypoints when navigation stopped without reaching the destination.
        if (!isFinished) {
            clearWaypoints()
            setNavigationDefaultLayoutState()
        }

        openMode = OpenMode.Normal
    }





    /**
     * Empties the shared waypoint list, refreshes the waypoint views, removes all drawn routes,
     * restores the search layout and recentres the camera on the rider.
     */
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
        // Any waypoint shows the waypoint container and the sheet. An empty list shows the search
        // bar instead.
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
        // The save button needs more than two entries. For example, [current position, A] hides it
        // and [current position, A, B] shows it.
        if (mNavigatorMap.waypointList.size > 2) {
            viewBinding.bottomSheetNavigator.navigationSaveRouteButton.visibility = View.VISIBLE
        } else {
            viewBinding.bottomSheetNavigator.navigationSaveRouteButton.visibility = View.GONE
        }
    }

    override fun onStopoverReached(waypointIndex: Int, milestoneStatus: MilestoneStatus) {
        // Indices at or beyond the list size are ignored.
        if(waypointIndex < mNavigatorMap.waypointList.size) {
            Timber.d("Reached waypoint position = $waypointIndex Number of waypoints: ${mNavigatorMap.waypointList.size}")
            Timber.d("Reached at: $waypointIndex ${mNavigatorMap.waypointList[waypointIndex].address}")

            // The stored index is read later by the skip-button check, the destination label and
            // the gas-station insertion.
            mNavigatorMap.navigationCurrentWaypointIndex = waypointIndex
            // save the remaining waypoints only if it is not a gpx route
            if(!openMode.isGpxRoute()) {
                // Saves only what is left. For example, reaching index 1 of [current position, A,
                // B, C] saves [B, C], so a later resume continues from B.
                val nextWaypoints = arrayListOf<SearchResult>()
                for (i in (waypointIndex + 1) until mNavigatorMap.waypointList.size) {
                    nextWaypoints.add(mNavigatorMap.waypointList[i])
                }
                mNavigatorMap.saveIncompleteTrip(this, nextWaypoints)
            }
        }
    }

    // recalculate smart range when the route has been recalculated
    override fun onReroutingResult(error: RoutingError?, routeList: List<Route>?) {
        // Only the first route of a successful reroute feeds the smart range recalculation. The
        // error argument is not inspected.
        if (routeList != null) {
            routeList[0]?.let {
                SmartRangeManager.getInstance()?.recalculateSmartRange(it)
            }
        }
    }

    /**
     * With more than two waypoints the entry is removed and the route recalculated. With two or
     * fewer, deleting one would leave no route, so everything is cleared. For example, deleting A
     * from [current position, A] returns to the empty search screen.
     */
    override fun onDelete(itemPosition: Int) {
        Timber.d("on waypoint delete")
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
        // Edit mode pre-fills the search bar: the current-position entry only sets the hint, and
        // other entries put their address in the query. In add mode the index is left unchanged
        // and the next result is appended.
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

    /**
     * Each guidance update rebuilds the running state, so the skip button and the next destination
     * label follow progress.
     */
    override fun onUpdateNavigationData(navigationData: NavigationData, route: Route) {
        Timber.d("on update navigation data")
        setNavigationRunningLayoutState(navigationData)
    }

    override fun onRoundTripChanged(isRoundTrip: Boolean) {

        // Switching round trip on appends a start-point entry at the current coordinates, marked
        // as the rider's location. Without a known position nothing changes. Switching it off
        // removes the last entry, which manageSearchResultSelection keeps as that start point.
        if (isRoundTrip) {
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
            mNavigatorMap.waypointList.removeLast()
        }
        calculateRoute(mNavigatorMap.waypointList)
        // The whole list is redrawn because an entry was added or removed at its end.
        viewBinding.waypointsRecyclerView.adapter?.notifyDataSetChanged()

    }

    // region Waypoints drag / drop
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        viewBinding.waypointsRecyclerView.startDrag(viewHolder)
    }

    /**
     * The route is recalculated only once the drag ends, not on each intermediate move.
     */
    override fun onDragCompleted() {
        setNavigationIdleLayoutState()
        calculateRoute(mNavigatorMap.waypointList)
    }

    /**
     * Each move swaps the two positions in the shared list and refreshes the idle layout without
     * routing.
     */
    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        Collections.swap(mNavigatorMap.waypointList, fromPosition, toPosition)
        setNavigationIdleLayoutState()
    }

    /**
     * Pauses dashboard reading and shows the wait dialog while the navigator initialises. The flag
     * tells onNavigatorReady to arm the location timeout.
     */
    override fun onNavigatorStartInit() {
        Timber.d("HereSDK Map: on navigator start init")
        isNavInitializing = true
        DataManager.dashboardConnector?.pauseReading()
        showWaitDialog()
    }

    override fun onNavigatorReady() {
        Timber.d("HereSDK Map: on navigator ready")
        if (isNavInitializing) {
            // Interval and duration are both 15,000 ms, so the timer behaves as a single 15-second
            // timeout. Unless a location update cancels it first, onFinish shows the location
            // error and its callback finishes the activity.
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
            appPermissionManager.locationPermissionIsGranted()
        // With permission, the wait dialog stays up until a location is known. Without permission
        // it is dismissed at once, since no fix will arrive.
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
                SmartRangeManager.isSmartRangeEnabled(),
                state.isDrivingModeSheetToggled,
                SmartRangeManager.getInstance()?.drivingMode,
            )
        }

    }

    /**
     * Runs once a position exists. It cancels the timeout and shows the first-access dialog.
     * Dashboard reading resumes 2,000 ms later on the main thread, and the launch mode stored in
     * onCreate or onNewIntent is acted on.
     */
    override fun onNavigatorReadyWithPosition() {
        Timber.d("HereSDK Map: on navigator ready with position")

        locationCountDownTimer?.cancel()
        locationCountDownTimer = null
        dismissWaitDialog()
        showFirstAccessInfoDialog()
        Handler(Looper.getMainLooper()).postDelayed({
            DataManager.dashboardConnector?.resumeReading()
        }, 2000)
        handleOpenMode(openMode)
    }

    /**
     * Storing FromCurrentLocationToLastDestination as openMode also makes onRouteCalculated start
     * navigation once the route is ready. Returning true reports the command as handled.
     */
    override fun onCommandNavigateToLastDestination(): Boolean {
        handleOpenMode(OpenMode.FromCurrentLocationToLastDestination)
        return true
    }

    /**
     * Index-based destinations start navigating automatically once the route is ready, because
     * onRouteCalculated checks this mode.
     */
    override fun onCommandNavigateToDestinationAt(destinationIndex: Int): Boolean {
        handleOpenMode(OpenMode.FromCurrentLocationToDestinationIndex(destinationIndex))
        return true
    }

    /**
     * The gas station is inserted as the next stop, and resumeFromDashboard makes the new route
     * start without a tap.
     */
    override fun onCommandNavigateToGasStationAt(destinationIndex: Int): Boolean {
        handleOpenMode(OpenMode.AddNextStopGasStationAtIndex(destinationIndex))
        return true
    }






    /** NavigatorMap delegate methods **/

    override fun onLocationUpdated() {
        // Any location update ends the 15-second timeout armed in onNavigatorReady.
        if (locationCountDownTimer != null) {
            locationCountDownTimer!!.cancel()
            locationCountDownTimer = null
        }

        // After 200 updates in the background with no vehicle connected, location is stopped.
        // onResume turns it back on.
        if (isPaused && !DataManager.vehicleDataManager.isConnected) {
            pauseLocationCounter += 1
            if (pauseLocationCounter >= 200) {
                mNavigatorMap.stopLocating()
                pauseLocationCounter = 0
                Timber.d("Stopped location after app  backgrounded and disconnected from vehicle after 200 updates")
            }
        }

        // When a GPX route has a single track point left and the rider is within 10 of it
        // (GeoCoordinates.distanceTo gives metres), the track is emptied, guidance is stopped
        // manually and the toolbar shows the arrival title.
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

    /**
     * Builds the rows for the result list. The search view's current text decides the mode, not
     * the query that produced list.
     */
    override fun onSearchResultAvailable(list: List<SearchResult>) {
        val dataList: ArrayList<IRow> = ArrayList()
        val context = this@NavigatorActivity

        // With text entered, saved navigations and saved routes are kept if any of their waypoint
        // addresses contains the text, ignoring case. The break adds each route at most once. For
        // example, a route [A, B] where both addresses match still yields one row.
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
            // A section header is inserted at index 0 only when its section has rows.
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

            // The place-results header is always added, even when the search returned nothing.
            dataList.add(HeaderRow(R.string.navigator_waypoints_search_results_label))

            for (search in list) {
                dataList.add(SearchResultRow(search))
            }
        } else {
            // With an empty query, the last destination is listed first and the other saved
            // navigations after it. Saved routes follow under their own header.
            val lastDestination = mNavigatorMap.getLastDestination(context)
            val lastDestinationList : ArrayList<IRow> = ArrayList()

            if (lastDestination?.routeList?.isNotEmpty() == true) {
                lastDestinationList.add(SavedDestinationRow(lastDestination))
            }

            for (route in mNavigatorMap.getNavigationList(context)) {
                // Uses != (equals), so an entry equal to the last destination is not listed twice.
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
        routeList: MutableList<Route>?
    ) {
        // The wait dialog shown by calculateRoute or calculateGpxRoute is closed on every outcome.
        dismissWaitDialog()
        if (routingError != null) {

            Timber.d("routing error: " + routingError.name)

            // An unreachable server shows the offline message. An authentication failure clears
            // the SDK cache and finishes the screen when the dialog's callback runs. Any other
            // error shows the generic message with the error's name.
            when (routingError) {
                RoutingError.SERVER_UNREACHABLE -> {
                    showErrorDialog(R.string.gpx_import_route_error_import_route_offline)
                }
                RoutingError.AUTHENTICATION_FAILED -> {
                    showErrorDialog(getString(R.string.navigator_license_error_authentication)) {
                        // The cache-clear completion callback is empty, and finish() is called
                        // straight after the request.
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

            // After a routing error the waypoints are cleared and GPX mode is dropped. The method
            // then returns before any automatic start.
            clearWaypoints()
            if (openMode.isGpxRoute())
                openMode = OpenMode.Normal
            return
        }

        // An empty or null route list shows the generic message with an empty name, and the
        // waypoints are kept.
        if (routeList.isNullOrEmpty()) {
            showErrorDialog(String.format(getString(R.string.navigator_no_route_found_error), ""))
            return
        }

        if (openMode.isGpxRoute()) {
            mNavigatorMap.drawGpxRouteMarker(mNavigatorMap.waypointList)
        }
        // Navigation starts automatically for saved-destination modes, after a skip, or when
        // resumeFromDashboard is set. The flag is cleared before starting so the next calculation
        // does not start again.
        if (openMode is OpenMode.FromCurrentLocationToLastDestination || openMode is OpenMode.FromCurrentLocationToDestinationIndex || mNavigatorMap.navigationSkipWaypoint || resumeFromDashboard) {
            resumeFromDashboard = false
            startNavigation(simulation = false, isResume = false)
        }
    }

    /**
     * The selected route is handed to smart range first. While guidance is paused, the paused
     * layout shows it with the last waypoint's address, so the list must not be empty here.
     * Otherwise the idle layout shows it with its toll flag.
     */
    override fun onRouteSelected(route: Route, hasTollCost: Boolean) {
        SmartRangeManager.getInstance()?.saveRoute(route)

        if (mNavigatorMap.navigationRunningState.isPausing) {
            setNavigationPausedLayoutState(route, mNavigatorMap.waypointList.last().address, hasTollCost)
        } else {
            setNavigationIdleLayoutState(route, hasTollCost)
        }

        if (SmartRangeManager.isSmartRangeEnabled()) {
            updateEtaCons()
        }
    }


    internal fun updateBadge(navigatorLicense: NavigatorLicense?) {
        // A null or not-found license leaves the badge as it is. Expired shows the expired badge.
        // Active and expiring soon shows the warning badge, and other active licenses hide it. A
        // license that is neither expired nor active also leaves it unchanged.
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

    /**
     * Opens settings with the license carried by the destination event.
     */
    internal fun navigateToNavigatorSettingScreen(uiDestination: NavigatorLicenseViewModel.UiDestination.NavigatorSetting) {
        startActivity(
            NavigatorSettingsActivity.newIntent(
                this,
                uiDestination.navigatorLicense
            )
        )
    }


    /** private methods **/

    private fun setNavigationDefaultLayoutState() {
        // Creates a fresh Default state, so the driving-mode sheet toggle is not kept. The driving
        // mode falls back to NORMAL when no SmartRangeManager exists.
        navigatorLayoutState.state = (
            NavigatorActivityLayoutState.Default(
                isSmartRangeEnabled = SmartRangeManager.isSmartRangeEnabled(),
                drivingMode = SmartRangeManager.getInstance()?.drivingMode
                    ?: SmartRangeManager.DrivingMode.NORMAL
            )
        )
    }





    /**
     * Wraps a position as a waypoint labelled with the "your position" string and flagged
     * isYourLocation. Saving and history use that flag and the label to leave it out.
     */
    private fun Location.toSearchResult() = SearchResult(
        latitude = coordinates.latitude,
        longitude = coordinates.longitude,
        address = resources.getString(R.string.navigator_waypoints_your_position_label),
        isYourLocation = true
    )


    private fun setNavigationInputSearchLayoutState(
        totalResults: ArrayList<SearchRecyclerViewAdapter.IRow>? = null
    ) {
        // The smart range, sheet and driving-mode fields are carried over from the current state.
        // Defaults are used only when no state exists yet. onItemTap passes no results.
        navigatorLayoutState.state =
            navigatorLayoutState.state?.let {
                InputSearch(
                    searchResults = totalResults,
                    isSmartRangeEnabled = it.isSmartRangeEnabled,
                    isDrivingModeSheetToggled = it.isDrivingModeSheetToggled,
                    drivingMode = it.drivingMode,

                    )
            } ?: InputSearch(
                searchResults = totalResults,
                isSmartRangeEnabled = SmartRangeManager.isSmartRangeEnabled(),
                isDrivingModeSheetToggled = false,
                drivingMode = SmartRangeManager.getInstance()?.drivingMode
                    ?: SmartRangeManager.DrivingMode.NORMAL,
            )
    }

    /**
     * GPX routes can neither be edited nor saved to history, so both flags are false for them. As
     * in the other state builders, the smart range, sheet and driving-mode fields come from the
     * previous state when one exists.
     */
    private fun setNavigationIdleLayoutState(route: Route? = null, hasTollCost: Boolean = false) {
        val shouldShowSaveToHistory = !openMode.isGpxRoute()
        val shouldShowViewOptions = !openMode.isGpxRoute()
        navigatorLayoutState.state = navigatorLayoutState.state?.let {
            Timber.d("Old State in Idle creation: $it")
            NavigationIdle(
                waypoints = mNavigatorMap.waypointList,
                route = route,
                hasTollCost = hasTollCost,
                canModifyWaypoints = shouldShowViewOptions,
                showSaveButton = shouldShowSaveToHistory,
                isSmartRangeEnabled = it.isSmartRangeEnabled,
                isDrivingModeSheetToggled = it.isDrivingModeSheetToggled,
                drivingMode = it.drivingMode
            )
        } ?: NavigationIdle(
            waypoints = mNavigatorMap.waypointList,
            route = route,
            hasTollCost = hasTollCost,
            canModifyWaypoints = shouldShowViewOptions,
            showSaveButton = shouldShowSaveToHistory,
            isSmartRangeEnabled = SmartRangeManager.isSmartRangeEnabled(),
            isDrivingModeSheetToggled = false,
            drivingMode = SmartRangeManager.getInstance()?.drivingMode
                ?: SmartRangeManager.DrivingMode.NORMAL
        )
    }

    //region State Running

    private fun setNavigationRunningLayoutState(navigationData: NavigationData? = null) {
        // Both values stay empty until guidance data is present. The first call from bindView or
        // onNavigationStarted therefore has no skip button and no destination label.
        val shouldShowSkipButton = getVisibleSkipButton(navigationData)
        val destinationAddress = getDestinationAddress(navigationData, openMode.isGpxRoute())

        navigatorLayoutState.state = navigatorLayoutState.state?.let {
            NavigationRunning(
                navigationData = navigationData,
                destinationAddress = destinationAddress,
                showSkipButton = shouldShowSkipButton,
                isGpx = openMode.isGpxRoute(),
                isSmartRangeEnabled = it.isSmartRangeEnabled,
                isDrivingModeSheetToggled = it.isDrivingModeSheetToggled,
                drivingMode = it.drivingMode
            )
        } ?: NavigationRunning(
            navigationData = navigationData,
            destinationAddress = destinationAddress,
            showSkipButton = shouldShowSkipButton,
            isGpx = openMode.isGpxRoute(),
            isSmartRangeEnabled = SmartRangeManager.isSmartRangeEnabled(),
            isDrivingModeSheetToggled = false,
            drivingMode = SmartRangeManager.getInstance()?.drivingMode
                ?: SmartRangeManager.DrivingMode.NORMAL
        )
    }

    /**
     * Shown only for non-GPX routes with guidance data, when the next target is before the final
     * waypoint. With lastIndex 3, current index 1 gives 2 < 3, so it is shown; current index 2
     * gives 3 < 3, so it is hidden.
     */
    private fun getVisibleSkipButton(
        navigationData: NavigationData?
    ) = navigationData?.let {
        if (!openMode.isGpxRoute()) mNavigatorMap.navigationCurrentWaypointIndex + 1 < mNavigatorMap.waypointList.lastIndex
        else false
    } ?: false

    /**
     * GPX routes show the last waypoint's address. Otherwise the next waypoint (current index plus
     * 1) is shown, falling back to the last one when that index reaches lastIndex. An empty list
     * or missing data gives null.
     */
    private fun getDestinationAddress(navigationData: NavigationData?, isGPXRoute: Boolean): String? =
        navigationData?.let {
            if (mNavigatorMap.waypointList.isNotEmpty()) {
                return if (isGPXRoute) mNavigatorMap.waypointList.lastOrNull()?.address
                else {
                    val index = mNavigatorMap.navigationCurrentWaypointIndex + 1
                    val nextDestination =
                        if (index >= mNavigatorMap.waypointList.lastIndex) {
                            mNavigatorMap.waypointList.last().address
                        } else {
                            mNavigatorMap.waypointList[mNavigatorMap.navigationCurrentWaypointIndex + 1].address
                        }

                    // Addresses longer than 25 characters that contain a comma are cut at their
                    // last comma. For example, "part one, part two, part three" (30 characters)
                    // becomes "part one, part two".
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
        // The user-location button is always shown while paused. onNavigationPaused passes no
        // route or address; onRouteSelected passes both once the paused route is known.
        navigatorLayoutState.state = navigatorLayoutState.state?.let {
            NavigationPaused(
                route = route,
                destinationAddress = destinationAddress,
                hasTollCost = hasTollCost,
                showUserLocationButton = true,
                isSmartRangeEnabled = it.isSmartRangeEnabled,
                isDrivingModeSheetToggled = it.isDrivingModeSheetToggled,
                drivingMode = it.drivingMode
            )
        } ?: NavigationPaused(
            route = route,
            destinationAddress = destinationAddress,
            hasTollCost = hasTollCost,
            showUserLocationButton = true,
            isSmartRangeEnabled = SmartRangeManager.isSmartRangeEnabled(),
            isDrivingModeSheetToggled = false,
            drivingMode = SmartRangeManager.getInstance()?.drivingMode
                ?: SmartRangeManager.DrivingMode.NORMAL
        )
    }

    //endregion

    private fun setStateForResumeLastTrip() {
        // The resume button is enabled when the route manager has an ongoing route or any saved
        // navigation exists. Otherwise it is disabled and drawn light grey at 0.8 alpha.
        lifecycleScope.launch {
            val ongoingRoute = routeManager.getOngoingRoute()
            val hasOngoingRoute = ongoingRoute != null
            val hasRecentRoute = mNavigatorMap.getNavigationList(this@NavigatorActivity).isNotEmpty()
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



    @Subscribe(threadMode = ThreadMode.MAIN)
    // Event bus to receive live data from bike
    fun onDataReceived(event: VehicleManagerEvent.OnLowLatencyDataUpdated) {
        // EventBus subscriber run on the main thread. It hands each low-latency vehicle data
        // update to SmartRangeUpdater.
        SmartRangeUpdater.onDataReceived(event)
    }
    //endregion


}
