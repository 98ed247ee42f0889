/*
 * Wraps the HERE SDK map view, location engine, route calculation and turn-by-turn guidance behind
 * one process-wide instance that the companion creates lazily. Setup runs in a fixed order:
 * setMapView stores the view and loads a scene. onLoadScene then registers location listeners,
 * builds the search and routing managers, wires the turn-by-turn manager and starts locating once
 * consent is handled. onMapViewReady installs gesture handlers, the camera principal point and the
 * label languages. Location fixes pass through onLocationUpdated, which notifies the delegate,
 * prefetches map data, checks the GPX end point and moves the indicator. Route results come back
 * through onRouteCalculated, which either stores an imported GPX route or draws every route and
 * selects the first. The shouldCenterMap flag and the index-aligned polyline list are the state
 * most methods share.
 */
package it.ralletix.aprilia.navigator

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.here.sdk.animation.Easing
import com.here.sdk.animation.EasingFunction
import com.here.sdk.consent.Consent
import com.here.sdk.consent.ConsentEngine
import com.here.sdk.core.Angle
import com.here.sdk.core.GeoBox
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.GeoCoordinatesUpdate
import com.here.sdk.core.GeoOrientationUpdate
import com.here.sdk.core.LanguageCode
import com.here.sdk.core.Location
import com.here.sdk.core.LocationListener
import com.here.sdk.core.Metadata
import com.here.sdk.core.Point2D
import com.here.sdk.core.Rectangle2D
import com.here.sdk.core.Size2D
import com.here.sdk.core.UnitSystem
import com.here.sdk.core.errors.InstantiationErrorException
import com.here.sdk.gestures.DoubleTapListener
import com.here.sdk.gestures.GestureState
import com.here.sdk.gestures.GestureType
import com.here.sdk.gestures.PanListener
import com.here.sdk.gestures.PinchRotateListener
import com.here.sdk.gestures.TapListener
import com.here.sdk.gestures.TwoFingerPanListener
import com.here.sdk.gestures.TwoFingerTapListener
import com.here.sdk.location.LocationAccuracy
import com.here.sdk.location.LocationEngine
import com.here.sdk.location.LocationEngineStatus
import com.here.sdk.location.LocationFeature
import com.here.sdk.location.LocationStatusListener
import com.here.sdk.mapview.LineCap
import com.here.sdk.mapview.LocationIndicator
import com.here.sdk.mapview.MapCameraAnimation
import com.here.sdk.mapview.MapCameraAnimationFactory
import com.here.sdk.mapview.MapCameraUpdateFactory
import com.here.sdk.mapview.MapError
import com.here.sdk.mapview.MapMarker
import com.here.sdk.mapview.MapMeasure
import com.here.sdk.mapview.MapMeasureDependentRenderSize
import com.here.sdk.mapview.MapPolyline
import com.here.sdk.mapview.MapScene
import com.here.sdk.mapview.MapScheme
import com.here.sdk.mapview.MapView
import com.here.sdk.mapview.RenderSize
import com.here.sdk.routing.CalculateRouteCallback
import com.here.sdk.routing.CarOptions
import com.here.sdk.routing.Route
import com.here.sdk.routing.RoutingError
import com.here.sdk.routing.Waypoint
import com.here.sdk.search.Place
import com.here.time.Duration
import it.ralletix.aprilia.navigator.constant.MapConstant
import it.ralletix.aprilia.navigator.navigation.HEREPositioningSimulator
import it.ralletix.aprilia.navigator.navigation.TurnByTurnManager
import it.ralletix.aprilia.navigator.places.SearchPlaceManager
import it.ralletix.aprilia.navigator.places.model.SavedRoute
import it.ralletix.aprilia.navigator.places.model.SearchResult
import it.ralletix.aprilia.navigator.routing.RoutingManager
import it.ralletix.aprilia.navigator.utils.generateMarker
import it.ralletix.aprilia.navigator.utils.toWaypoint
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

/**
 * The class registers itself as the scene-load, view-ready, location, location-status and
 * route-result callback. The StaticFieldLeak lint is suppressed because the companion's static
 * instance holds a Context and a MapView.
 */
@SuppressLint("StaticFieldLeak")
class NavigatorMap : MapScene.LoadSceneCallback, MapView.OnReadyListener,
    LocationListener, LocationStatusListener, CalculateRouteCallback {
    /**
     * Used only as the log tag in startLocating.
     */
    private val TAG = NavigatorMap::class.simpleName

    /**
     * Must be assigned before the scene finishes loading, because onLoadScene passes it to the
     * search and routing managers and drawGpxRouteMarker uses it to build markers.
     */
    lateinit var context: Context
    /**
     * Receives the setup, location and command callbacks. While it is null those notifications are
     * dropped and the navigateTo* commands return false.
     */
    var delegate: Delegate? = null
    private lateinit var locationEngine: LocationEngine
    /**
     * Created in onLoadScene, so any method that touches it before the scene has loaded fails with
     * an uninitialized-property error.
     */
    internal lateinit var routingManager: RoutingManager
    /**
     * This delegate and routeDelegate are read when onLoadScene constructs the managers.
     * routeDelegate is also read on every onRouteCalculated.
     */
    var searchDelegate: SearchPlaceManager.Delegate? = null
    var routeDelegate: RoutingManager.Delegate? = null
    private lateinit var searchPlaceManager: SearchPlaceManager
    private lateinit var locationIndicator: LocationIndicator
    /**
     * Becomes true as soon as setMapView runs, before the scene has loaded. Becomes false in
     * destroy and in removeNavigationDelegate.
     */
    var navigatorOpened = false
        private set
    /**
     * Replaced by calculateRoute with a SavedRoute built from the waypoints it was given.
     */
    var currentSearchResult: SavedRoute? = null
        private set

    /*State handling*/
    private var shouldCenterMap = true
    /**
     * Set when setMapView runs while speed-limit tracking is already on. myLocation is then
     * already known, so this flag makes the next fix fire onNavigatorReadyWithPosition once more
     * and then clears.
     */
    private var isSettingUpMapView = false
    /**
     * Set when the user picks another route polyline. zoomMap consumes it on the next layout
     * change to refit the camera to that route.
     */
    private var shouldLookAtRouteArea = false
    /**
     * Point of the last prefetch. A new prefetch happens once a fix is more than 1000 m away from
     * it.
     */
    var lastPrefetchCoordinates: GeoCoordinates? = null
    /**
     * Turned on by onVehicleConnect and off by onVehicleDisconnect or noLicenseShutoff. While it
     * is on, an unforced stopLocating keeps the engine running, and liveNavigationData is returned
     * even when guidance is idle.
     */
    var isSpeedLimitTrackingEnabled = false
        private set
    /**
     * Set when consent is requested in handleConsentAndStartLocating. This class never clears it.
     */
    var isRequestingUserConsent = false
    var lastWaypoint: SearchResult? = null
    /**
     * Sends the next onRouteCalculated callback to the GPX branch, which clears it.
     * calculateGpxRoute sets it right before the first import.
     */
    var isCalculatingImportedGpxRoute = false
    /**
     * First route of the GPX import result. onRouteCalculated sets it together with
     * trackPointsList and segmentIds.
     */
    var importedGpxRoute: Route? = null
    var isGPXRoute: Boolean = false
    /**
     * Distinct segment ids of every span in the imported GPX route, rebuilt by
     * setSegmentIdsForCurrentRoute.
     */
    var segmentIds: Set<String>? = null
    /**
     * Vertices of the imported GPX route as Locations. onLocationUpdated stops guidance when this
     * list holds a single point and the fix is within 10 m of it.
     */
    var trackPointsList: List<Location>? = null /*Only for GPX*/
    /**
     * Reset to 0 when guidance starts. skipWaypoint reads it and treats index 0 of waypointList as
     * the user's own position.
     */
    var navigationCurrentWaypointIndex: Int = 0
    /**
     * True from the moment skipWaypoint stops guidance until the next startTurnByTurnNavigation.
     */
    var navigationSkipWaypoint: Boolean = false
        private set

    /*Location*/
    var myLocation: Location? = null
        private set

    /*Map*/
    var destinationAddress: String = ""
        private set

    /*Navigation*/
    private lateinit var turnByTurnManager: TurnByTurnManager
    private lateinit var consentEngine: ConsentEngine
    /**
     * Copied into the turn-by-turn manager only when onLoadScene runs.
     */
    var navigationDataDelegate: TurnByTurnManager.NavigationDataDelegate? = null

    //Navigation option
    var navigationOptions: CarOptions = CarOptions()
    /**
     * Stored in the route options' text settings, so it applies to the next route request. It
     * reaches the live turn-by-turn manager only when that manager is not running headless.
     */
    var unitSystem: UnitSystem
        get() = navigationOptions.textOptions.unitSystem
        set(unitSystem) {
            navigationOptions.textOptions.unitSystem = unitSystem

            if (!turnByTurnManager.isRunningHeadless) {
                turnByTurnManager.unitSystem = unitSystem
            }
        }

    /**
     * Pure pass-through to the turn-by-turn manager's TTS language.
     */
    var ttsLanguageCode: LanguageCode
        get() = turnByTurnManager.ttsLanguageCode
        set(code) {
            turnByTurnManager.ttsLanguageCode = code
        }

    /**
     * Reports IDLE when the turn-by-turn manager does not exist yet, so callers can query the
     * state at any time.
     */
    val navigationRunningState: TurnByTurnManager.NavigationState
        get() {
            return if (::turnByTurnManager.isInitialized) {
                turnByTurnManager.runningState
            } else {
                TurnByTurnManager.NavigationState.IDLE
            }
        }

    /**
     * Reports false when the turn-by-turn manager does not exist yet.
     */
    val isRunningHeadless: Boolean
        get() {
            return if (::turnByTurnManager.isInitialized) {
                turnByTurnManager.isRunningHeadless;
            } else {
                false
            }
        }

    /**
     * Created in onLoadScene. It plays a route back into the visual navigator when guidance is
     * simulated.
     */
    private lateinit var positioningSimulator: HEREPositioningSimulator
    /**
     * Index i holds the polyline for route i of the last result, and each polyline's metadata
     * integer key stores that same i. pickRoute and changeSelectedMapPolyline rely on this
     * alignment.
     */
    private var mapPolylineList: ArrayList<MapPolyline> = arrayListOf()
    /**
     * Holds only the markers added by drawGpxRouteMarker, so clearMakers removes exactly those.
     */
    private var addedMarkers: ArrayList<MapMarker> = arrayListOf()
    /**
     * Center of the map view in pixels; for example, a 1080×1920 view gives (540, 960). It is
     * recomputed in onMapViewReady and on every layout change, and applied whenever a fix
     * re-centers the camera.
     */
    private var cameraPrincipalPoint = Point2D(0.0, 0.0)
    private lateinit var mapView: MapView

    /**
     * Index 0 is the user's own position. Gas-station filtering, the last-navigation save and
     * skipWaypoint all read the list with that assumption.
     */
    var waypointList: ArrayList<SearchResult> = arrayListOf()

    companion object {
        // Created on the first getSharedInstance call and dropped by clearSharedInstance.
        private var instance: NavigatorMap? = null

        // Shared across instances. Each add or remove assigns this list to the current
        // turn-by-turn manager again, and onLoadScene assigns it once at setup.
        var navigationDelegates = ArrayList<TurnByTurnManager.NavigationDelegate>()

        val sharedInstance: NavigatorMap
            // Under the JvmName, Java callers see this getter as sharedInstance().
            @JvmName("sharedInstance") get() = getSharedInstance()

        fun getSharedInstance(): NavigatorMap {
            // Constructing the instance runs init, which can throw a RuntimeException if the SDK
            // engines cannot be created.
            if (instance == null) {
                instance = NavigatorMap()
            }
            return instance!!
        }

        // Force-stops location even when speed-limit tracking is on. It then detaches the
        // turn-by-turn listeners and destroys the instance. After the reference is dropped, the
        // next getSharedInstance call builds a fresh instance.
        fun clearSharedInstance() {
            instance?.stopLocating(true)
            instance?.turnByTurnManager?.removeListeners()
            instance?.destroy()
            instance = null
        }

        fun addNavigationDelegate(delegate: TurnByTurnManager.NavigationDelegate) {
            // ArrayList.add allows the same delegate to be added twice.
            navigationDelegates.add(delegate)

            //Insert delegate to currently active navigationManager, if there is one.
            instance?.let { mySelf ->
                if (!mySelf::turnByTurnManager.isInitialized) return
                mySelf.turnByTurnManager.navigationDelegates = navigationDelegates
            }
        }

        fun removeNavigationDelegate(delegate: TurnByTurnManager.NavigationDelegate) {
            navigationDelegates.remove(delegate)

            //Remove also delegate to currently active navigationManager, if there is one.
            instance?.let { mySelf ->
                mySelf.navigatorOpened = false
                if (!mySelf::turnByTurnManager.isInitialized) return
                mySelf.turnByTurnManager.navigationDelegates = navigationDelegates
            }
        }
    }

    init {
        Timber.d("init")

        // Engine construction reports failure with a checked SDK exception, which is rethrown here
        // as an unchecked RuntimeException.
        try {
            consentEngine = ConsentEngine()
            locationEngine = LocationEngine()
        } catch (e: InstantiationErrorException) {
            throw RuntimeException("Initialization failed: " + e.message)
        }

        turnByTurnManager = TurnByTurnManager()
        // The visual navigator receives real fixes from construction onward.
        // startTurnByTurnNavigation registers it again and the pause and stop methods remove it.
        locationEngine.addLocationListener(turnByTurnManager.visualNavigator)
    }

    fun gasStationSearchError(): Boolean {
        // Requires the search manager from onLoadScene.
        return searchPlaceManager.gasStationSearchError
    }

    fun searchAlongRoute() {
        // Does nothing without a fix. A selected route must exist, or the !! on the next lines
        // throws.
        if (myLocation != null) {
            //Reset searchedPlaceManager.gasStationList to null when calling func
            searchPlaceManager.gasStationList = null
            val currentRoute = routingManager.selectedRoute!!
            val userLocation = myLocation?.coordinates!!
            // Falls back to US English when isLatin rejects the map language.
            val userLanguageCode = if (isLatin(MapConstant.mapLanguageCode))
                MapConstant.mapLanguageCode else
                LanguageCode.EN_US

            searchPlaceManager.searchAlongARoute(currentRoute, userLocation, userLanguageCode)
        }
    }

    fun gasStationList(): List<Place>? {
        // Returns null before the scene has loaded. Afterwards it always returns a list, which is
        // empty when the manager has no results.
        if (!::searchPlaceManager.isInitialized) return null

        val gasStationList = mutableListOf<Place>()

        //Transfer all available places from searchPlaceManager to separate temp list
        gasStationList.addAll(searchPlaceManager.gasStationList ?: listOf())

        //After transfer all available places from SearchManager, filter out all gas station that already has in waypoints
        if (gasStationList.isNotEmpty()) {
            // Removes a place only when its coordinates exactly equal those of a gas-station
            // waypoint. For example, with 5 places and one waypoint sitting on one of them, 4
            // places remain.
            waypointList
                .filter { it.isGasStation }
                .forEach { gasStation ->
                    gasStationList.removeIf { place ->
                        place.geoCoordinates?.latitude == gasStation.latitude &&
                            place.geoCoordinates?.longitude == gasStation.longitude
                    }
                }
        }

        //Transfer back clean list to searchPlaceManager.gasStationList
        searchPlaceManager.gasStationList = gasStationList
        return searchPlaceManager.gasStationList
    }

    override fun onLoadScene(mapError: MapError?) {
        // On a load error nothing below runs, so the managers, the indicator and location startup
        // all stay uninitialized.
        if (mapError != null) {
            Timber.d("Loading map failed: mapError: " + mapError.name)
            return
        }

        mapView.mapScene.enableFeatures(mapOf("safety cameras" to "all"))
        // This listener is also added again on ENGINE_STARTED and removed on ENGINE_STOPPED in
        // onStatusChanged.
        locationEngine.addLocationStatusListener(this)
        locationEngine.addLocationListener(this)

        searchPlaceManager = SearchPlaceManager(context, searchDelegate)
        routingManager = RoutingManager(context, routeDelegate)

        // Runs after routingManager exists because the turn-by-turn manager is given it. The
        // delegates and unit system are copied only here.
        turnByTurnManager.applicationContext = context.applicationContext
        turnByTurnManager.routingManager = routingManager
        turnByTurnManager.navigationDelegates = navigationDelegates
        turnByTurnManager.dataDelegate = navigationDataDelegate
        turnByTurnManager.unitSystem = navigationOptions.textOptions.unitSystem

        positioningSimulator = HEREPositioningSimulator()
        // Needs mapView, which setMapView set before the scene load began.
        addLocationIndicatorToMap()
        // Last step, so locating starts only after every listener and manager is in place.
        handleConsentAndStartLocating()
    }

    /**
     * HERE Navigator
     **/
    fun setMapView(mapView: MapView) {
        // loadMapScene is asynchronous, so the managers appear later, in onLoadScene. Meanwhile
        // navigatorOpened turns true right away.
        Timber.i("Initialize Navigator Map")

        if (isSpeedLimitTrackingEnabled) {
            isSettingUpMapView = true
        }

        //HERE Map setup
        delegate?.onNavigatorStartInit()
        this.mapView = mapView
        // Registered before the scene load so the view-ready callback cannot be missed.
        mapView.setOnReadyListener(this)
        loadMapScene()

        navigatorOpened = true
    }

    /**
     * NOT_HANDLED requests consent and returns without locating, so this must be called again once
     * the user answers. Both GRANTED and DENIED start locating, and any other reply does nothing.
     */
    fun handleConsentAndStartLocating() {
        Timber.d("Handle consent and start loading")
        if (consentEngine.userConsentState == Consent.UserReply.NOT_HANDLED) {
            Timber.d("Requesting consent")
            consentEngine.requestUserConsent()
            isRequestingUserConsent = true
        } else if (consentEngine.userConsentState == Consent.UserReply.GRANTED ||
            consentEngine.userConsentState == Consent.UserReply.DENIED
        ) {
            startLocating()
        } else {
            return
        }
    }

    fun startLocating() {
        Log.d(TAG, "Start locating")
        // Does nothing if init failed to create the engine.
        if (::locationEngine.isInitialized) locationEngine.start(LocationAccuracy.BEST_AVAILABLE)
    }

    fun startDestinationSearch(queryText: String) {
        // Both guards return silently, so no suggestions arrive before the scene has loaded and a
        // first fix exists.
        if (!::searchPlaceManager.isInitialized) return
        if (myLocation == null) return

        searchPlaceManager.suggestDestination(queryText, myLocation!!.coordinates)
    }

    /**
     * ON LOCATION UPDATED
     * Tracks user location updates, prefetches map data while speed limit tracking is enabled
     * and updates the location indicator.
     */
    override fun onLocationUpdated(location: Location) {
        Log.d("[TRACK NM]", "update location")
        // The first fix fires ready-with-position once. A later setMapView during speed-limit
        // tracking fires it once more through isSettingUpMapView.
        if (myLocation == null) {
            myLocation = location
            delegate?.onNavigatorReadyWithPosition()
        } else if (isSettingUpMapView) {
            isSettingUpMapView = false
            delegate?.onNavigatorReadyWithPosition()
        }

        // Runs before myLocation is updated below, so on every fix after the first the delegate
        // still sees the previous location.
        delegate?.onLocationUpdated()

        myLocation = location
        if (isSpeedLimitTrackingEnabled) {
            // Prefetch runs on the first fix and then only after moving more than 1000 m from the
            // last prefetch point. For example, at 999 m there is no prefetch, while at 1001 m the
            // data is prefetched and the reference point moves to the current fix.
            if (lastPrefetchCoordinates == null) {
                lastPrefetchCoordinates = location.coordinates
                turnByTurnManager.routePrefetcher.prefetchAroundLocationWithRadius(
                    location.coordinates, null
                )
            } else if (location.coordinates.distanceTo(lastPrefetchCoordinates!!) > 1000) {
                Timber.d("Prefetch data")
                lastPrefetchCoordinates = location.coordinates
                turnByTurnManager.routePrefetcher.prefetchAroundLocationWithRadius(
                    location.coordinates, null
                )
            }
        }

        /**
         * Stop navigation when the last remaining GPX track point is reached (within 10 m).
         */
        if (isGPXRoute && trackPointsList!!.size == 1) {
            // Stops guidance once the fix is within 10 m of the single remaining track point.
            if (myLocation?.coordinates?.distanceTo(trackPointsList!!.last().coordinates)!! <= 10) {
                turnByTurnManager.stopTurnByTurn(true)
            }
        }

        // Called after myLocation was set, so the indicator and camera use this fix.
        updateLocationIndicatorOnMap(location)
    }

    /**
     * The location listener follows the engine state: removed when it stops and added again when
     * it starts.
     */
    override fun onStatusChanged(status: LocationEngineStatus) {
        Timber.d("Location status changed: " + status.name)
        // Only the stopped and started states change registration; any other status is just
        // logged.
        if (status == LocationEngineStatus.ENGINE_STOPPED) {
            locationEngine.removeLocationListener(this)
        } else if (status == LocationEngineStatus.ENGINE_STARTED) {
            locationEngine.addLocationListener(this)
        }
    }

    override fun onFeaturesNotAvailable(features: List<LocationFeature>) {
        // Only logged; the missing features do not change any state.
        features.forEach {
            Timber.d("Feature not available: " + it.name)
        }
    }

    override fun onRouteCalculated(routingError: RoutingError?, routeList: MutableList<Route>?) {
        // The first result after calculateGpxRoute sets the flag is taken here. It records the
        // route, its vertices and segment ids, but draws nothing and does not notify
        // routeDelegate.
        if (isCalculatingImportedGpxRoute) {
            Timber.d("[GA] isCalculatingImportedGpxRoute")
            isCalculatingImportedGpxRoute = false
            importedGpxRoute = routeList?.first()
            trackPointsList = importedGpxRoute?.geometry?.vertices?.map { latlng -> Location(latlng) }
            setSegmentIdsForCurrentRoute()
            // return to skip other code since this logic is for gpx route only
            return
        }

        // A successful list replaces the manager's routes and is drawn, with route 0 selected.
        // routeDelegate is notified on both success and error.
        if (routingError == null && routeList != null) {
            routingManager.routeList = routeList
            drawRoutesAndSelectFirst(routeList)
        }

        routeDelegate?.onRouteCalculated(routingError, routeList)
    }

    override fun onMapViewReady() {
        //This function will be called when the HERE Rendering Engine was successfully attached.
        Timber.d("HERE Rendering Engine attached.")

        // Installed on every ready callback; tapping picks a route and every other gesture stops
        // auto-centering.
        setMapGestureListeners()
        cameraPrincipalPoint = Point2D(
            mapView.width.toDouble() / 2,
            mapView.height.toDouble() / 2
        )
        mapView.camera.principalPoint = cameraPrincipalPoint
        // The principal point is recomputed from the new width and height on each layout change,
        // and any pending route refit runs then as well.
        mapView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            // If map is created while landscape, map render screen size is also be created as landscape,
            // similar with portrait.
            // So when the layout changes (e.g. screen rotation), the camera principal point is recomputed
            zoomMap()
        }

        //Set map language
        if (MapConstant.mapLanguageCode != LanguageCode.EN_US) {
            // A non-English map language shows labels in that language with English as the
            // secondary language. For US English, the primary language is cleared with null and
            // English stays as the secondary.
            MapView.setPrimaryLanguage(MapConstant.mapLanguageCode)
            MapView.setSecondaryLanguage(LanguageCode.EN_US)
        } else {
            MapView.setSecondaryLanguage(LanguageCode.EN_US)
            MapView.setPrimaryLanguage(null)
        }

        // Fired after gestures, principal point and languages are set.
        delegate?.onNavigatorReady()
    }

    private fun addLocationIndicatorToMap() {
        // Shown in pedestrian style until startTurnByTurnNavigation hides it.
        locationIndicator = LocationIndicator()
        locationIndicator.setLocationIndicatorStyle(LocationIndicator.IndicatorStyle.PEDESTRIAN)
        locationIndicator.enable(mapView)

        // Without a last known position the camera is left where it is until fixes arrive.
        val lastKnownLocation = locationEngine.lastKnownLocation
        // Set camera to current device position.
        if (lastKnownLocation != null && lastKnownLocation.coordinates != null) {
            mapView.camera.lookAt(
                lastKnownLocation.coordinates,
                MapMeasure(MapMeasure.Kind.DISTANCE, 10000.0)
            )
        }
    }

    private fun loadMapScene() {
        // Load a scene from the HERE SDK to render the map with a map scheme.
        mapView.mapScene.loadScene(
            MapScheme.NORMAL_DAY, this
        )
    }

    fun drawGpxRouteMarker(points: ArrayList<SearchResult>) {
        // Needs at least two points. The first marker goes on points[1], skipping index 0, and the
        // second on the last point. With 3 points the markers land on points[1] and points[2];
        // with exactly 2 both land on the same place. generateMarker must not return null, or the
        // !! throws.
        if (points.isNotEmpty() && points.size >= 2) {
            val markers = ArrayList<MapMarker>()

            //Add first waypoint marker into markers
            markers.add(
                generateMarker(
                    context, 0, points[1].latitude, points[1].longitude
                )!!
            )

            //Add last waypoint marker into markers
            markers.add(
                generateMarker(
                    context, 1, points.last().latitude, points.last().longitude
                )!!
            )

            //Draw markers
            mapView.mapScene.addMapMarkers(markers)
            // Recorded so clearMakers can remove them later.
            addedMarkers.addAll(markers)
        }
    }

    /**
     * Returns false without a request only for an empty list. True means the request was sent; the
     * routes arrive later in onRouteCalculated, and routeDelegate is told the outcome.
     */
    fun calculateRoute(searchResults: List<SearchResult>): Boolean {
        if (searchResults.isEmpty()) {
            Timber.d("Route is empty")
            return false
        }

        currentSearchResult = SavedRoute(searchResults)
        // Removes the old routes, polylines and GPX markers before the new ones arrive.
        clearAllRoutes()
        destinationAddress = searchResults.last().address
        // Resets the shared options to three alternatives right before the request, undoing any
        // settings left by a GPX import.
        setupNavigationOptionCalculateRoute()
        val waypoints: MutableList<Waypoint> = mutableListOf()
        // Waypoints keep the list order, so index 0 is the start point and the last entry is the
        // destination.
        searchResults.forEachIndexed { index, it: SearchResult ->
            Timber.d("WAYPOINT $index: ${it.address}")
            val coordinates = GeoCoordinates(it.latitude, it.longitude)
            waypoints.add(Waypoint(coordinates))
        }
        routingManager.calculateRoute(waypoints, navigationOptions, this)
        return true
    }

    /**
     * Resumes with INVALID_PARAMETER for an empty track. Otherwise it resumes with null once the
     * import requests have been sent, or with the approach route's error. The routes themselves
     * arrive through onRouteCalculated.
     */
    suspend fun calculateGpxRoute(
        currentLocation: Location,
        route: List<Location>,
        destinationWaypoint: SearchResult? = null
    ): RoutingError? {
        return suspendCancellableCoroutine { continuation ->
            if (route.isEmpty()) {
                Timber.d("Route is empty")
                continuation.resume(RoutingError.INVALID_PARAMETER)
            } else {
                clearAllRoutes()
                destinationAddress = destinationWaypoint?.address ?: ""

                // The raw track is imported first with the flag raised. The first callback after
                // that fills importedGpxRoute, trackPointsList and segmentIds, and clears the
                // flag.
                isCalculatingImportedGpxRoute = true
                setupNavigationOptionImportRoute()
                routingManager.importRoute(route, navigationOptions, this@NavigatorMap)

                // Straight-line distance in meters between the current fix and the track's first
                // point.
                val distanceFromYourLocationToStartPoint =
                    currentLocation.coordinates.distanceTo(
                        route.first().coordinates
                    )

                // Within 10 m, for example at 8 m, the current fix is prepended to the track and
                // imported directly. At 25 m an approach route to the track start is calculated
                // first.
                if (distanceFromYourLocationToStartPoint < 10.0) {
                    val locationsToInject = mutableListOf<Location>()
                    //Add current location
                    locationsToInject.add(currentLocation)

                    //Add GPX route
                    locationsToInject.addAll(route)

                    setupNavigationOptionImportRoute()
                    routingManager.importRoute(
                        locationsToInject,
                        navigationOptions,
                        this@NavigatorMap
                    )

                    continuation.resume(null)
                } else {
                    //Add current location as waypoint
                    //Add first point of GPX route as waypoint
                    val routeWaypoints = mutableListOf(
                        currentLocation.toWaypoint(),
                        route.first().toWaypoint()
                    )

                    // The approach request uses the three-alternative options, but only its first
                    // route is joined to the track.
                    setupNavigationOptionCalculateRoute()
                    routingManager.calculateRoute(
                        routeWaypoints,
                        navigationOptions,
                        CalculateRouteCallback { routingError, routes ->
                            if (routingError != null || routes.isNullOrEmpty()) {
                                continuation.resume(routingError)
                            } else {
                                // Join the route reaching the GPX start point with the GPX track
                                val locationsToInject =
                                    routes.first().geometry.vertices.map { Location(it) } + route
                                // The flag stays down, so as for the near start's second
                                // import this result is drawn and handed to routeDelegate.
                                setupNavigationOptionImportRoute()
                                routingManager.importRoute(
                                    locationsToInject,
                                    navigationOptions,
                                    this@NavigatorMap
                                )
                                continuation.resume(null)
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Both option setups overwrite the same shared CarOptions, so the last one called before a
     * request decides how many alternatives it returns.
     */
    private fun setupNavigationOptionCalculateRoute() {
        navigationOptions.textOptions.language = MapConstant.mapLanguageCode

        navigationOptions.routeOptions.alternatives = 3
        navigationOptions.routeOptions.enableRouteHandle = true
        navigationOptions.routeOptions.enableTolls = true
    }

    internal fun setupNavigationOptionImportRoute() {
        navigationOptions.textOptions.language = MapConstant.mapLanguageCode

        // Zero alternatives, so an import yields a single route.
        navigationOptions.routeOptions.alternatives = 0
        navigationOptions.routeOptions.enableRouteHandle = true
        navigationOptions.routeOptions.enableTolls = true
    }

    fun centerMapCamera() {
        Timber.d("Center map camera function called")

        // Does nothing without a fix.
        myLocation?.let {
            shouldCenterMap = true

            val isNavigating = navigationRunningState.isRunning
            // While guidance runs, the turn-by-turn manager moves the camera. shouldCenterMap
            // stays false so that location updates do not move it too.
            if (isNavigating) {
                shouldCenterMap = false
                turnByTurnManager.centerCameraOnCurrentLocation()
                return
            }

            // Resets the principal point to the view center, which lookAtRouteArea and navigation
            // may have moved.
            mapView.camera.principalPoint = Point2D(
                mapView.width.toDouble() / 2,
                mapView.height.toDouble() / 2
            )

            // The camera flies in 3 seconds to the fix, seen from 10000 m and pointing north with
            // no tilt. shouldCenterMap stays true, so later fixes keep following.
            var distanceInMeters = 10000.0
            val animation: MapCameraAnimation = MapCameraAnimationFactory.flyTo(
                GeoCoordinatesUpdate(it.coordinates!!),
                GeoOrientationUpdate(0.0, 0.0),
                MapMeasure(
                    MapMeasure.Kind.DISTANCE,
                    distanceInMeters
                ),
                10000.0,
                Duration.ofSeconds(3)
            )
            mapView.camera.startAnimation(animation)
        }
    }

    fun destroy(): Boolean {
        // stopLocating is called without force, so with speed-limit tracking on the engine keeps
        // running. The result is always true.
        turnByTurnManager.reset()
        if (::mapView.isInitialized) mapView.onDestroy()
        stopLocating()
        navigatorOpened = false
        return true
    }

    fun clearAllRoutes() {
        // Requires routingManager, so this throws before the scene has loaded.
        routingManager.removeAllRoutes()
        clearPolylines()
        clearMakers()
    }

    /**
     * These persistence helpers only call SearchPlaceManager's companion functions with the given
     * context. They need no map state and work before the scene has loaded.
     */
    fun saveRoute(context: Context, route: ArrayList<SearchResult>) {
        SearchPlaceManager.saveRoute(context, route)
    }

    fun getNavigationList(context: Context): ArrayList<SavedRoute> {
        return SearchPlaceManager.getNavigationList(context)
    }

    fun getSavedRouteList(context: Context): ArrayList<SavedRoute> {
        return SearchPlaceManager.getSavedRouteList(context)
    }

    fun getLastDestination(context: Context): SavedRoute? {
        return SearchPlaceManager.getLastNavigationList(context)
    }

    fun deleteRoute(context: Context, route: SavedRoute) {
        SearchPlaceManager.deleteRoute(context, route)
    }

    fun saveNavigation(context: Context, route: SavedRoute) {
        SearchPlaceManager.saveNavigation(context, route)
    }

    fun saveLastNavigation(context: Context, route: List<SearchResult>) {
        SearchPlaceManager.saveLastNavigation(context, route)
    }

    fun deleteLastDestination(context: Context) {
        SearchPlaceManager.deleteLastNavigation(context)
    }

    fun getIncompleteTrip(context: Context): SavedRoute? {
        return SearchPlaceManager.getIncompleteTrip(context)
    }

    fun saveIncompleteTrip(context: Context, route: List<SearchResult>) {
        SearchPlaceManager.saveIncompleteTrip(context, route)
    }

    fun deleteIncompleteTrip(context: Context) {
        SearchPlaceManager.deleteIncompleteTrip(context)
    }

    /**
     * Use to start navigation on the selected route
     * @param simulated If this is a simulated route, set to true, otherwise set to false
     * In normal case, trip location is provided by the [locationEngine].
     * If set simulated = true, the [locationEngine] gets stopped and the positioning simulator plays back the selected route.
     *
     * Make sure provide routing options before start trip
     *
     * @param shouldSaveRoute If it's true, the destinations (without gas stations) are saved as last navigation.
     * @param isResume use to identify current trip is resume incomplete navigation trip or not
     */
    fun startTurnByTurnNavigation(
        context: Context,
        shouldSaveRoute: Boolean,
        simulated: Boolean = false,
        isResume: Boolean,
        isGPXRoute: Boolean = false
    ) {
        Timber.d("startTurnByTurnNavigation")
        // The turn-by-turn camera takes over, so location updates stop moving the map.
        shouldCenterMap = false
        navigationSkipWaypoint = false
        // skipWaypoint counts passed waypoints from this reset value.
        navigationCurrentWaypointIndex = 0

        this.isGPXRoute = isGPXRoute

        //Remove polylines on map and hide the location indicator
        clearPolylines()
        // The location indicator stays hidden until pause or stop turns it back on.
        toggleLocationIndicator(false)

        val route = routingManager.selectedRoute
        // Without a selected route guidance does not start, but the destinations below are still
        // saved when requested.
        if (route != null) {
            // Simulated playback stops the engine and lets the simulator feed the visual
            // navigator; real mode registers the visual navigator with the engine.
            if (simulated) enableRoutePlayback(route)
            else locationEngine.addLocationListener(turnByTurnManager.visualNavigator)
            turnByTurnManager.startTurnByTurn(route, mapView, destinationAddress, isResume, isGPXRoute)
        }

        if (shouldSaveRoute) {
            val destinationList = mutableListOf<SearchResult>()
            // Starts at 1 to skip the user's own position and leaves out gas stations. For
            // example, [you, A, gas, B] saves [A, B].
            for (i in 1 until waypointList.size) {
                if (!waypointList[i].isGasStation) {
                    destinationList.add(waypointList[i])
                }
            }
            saveLastNavigation(context, destinationList)
        }
    }

    fun pauseTurnByTurnNavigation(simulation: Boolean) {
        // A selected route is required, or the !! throws.
        val route = routingManager.selectedRoute!!
        turnByTurnManager.pauseTurnByTurn(route)
        // Guidance no longer receives engine fixes; this class's own location listener stays
        // registered.
        locationEngine.removeLocationListener(turnByTurnManager.visualNavigator)

        centerMapCamera()
        // Restores what startTurnByTurnNavigation took away: map centering, the location indicator
        // and the default gesture handling.
        toggleLocationIndicator(true)
        enableMapGestures()

        // Simulation had stopped the engine in enableRoutePlayback. Only speed-limit tracking
        // restarts it here; otherwise location stays off.
        if (simulation) {
            positioningSimulator.stopLocating()
            if (isSpeedLimitTrackingEnabled) {
                startLocating()
            }
        }
    }

    fun stopTurnByTurnNavigation(simulation: Boolean = false) {
        // Same teardown as pause, but the GPX flag is also reset at the end.
        turnByTurnManager.stopTurnByTurn(false)
        locationEngine.removeLocationListener(turnByTurnManager.visualNavigator)

        centerMapCamera()
        toggleLocationIndicator(true)
        enableMapGestures()

        if (simulation) {
            positioningSimulator.stopLocating()
            if (isSpeedLimitTrackingEnabled) {
                startLocating()
            }
        }

        isGPXRoute = false
    }

    fun manualStopForGPXNavigation() {
        turnByTurnManager.manualStopForGPXNavigation()
    }

    fun navigateToLastDestination(): Boolean {
        // False both when no delegate is set and when the delegate declines.
        return delegate?.onCommandNavigateToLastDestination() == true
    }

    fun navigateToDestinationAtIndex(destinationIndex: Int): Boolean {
        return delegate?.onCommandNavigateToDestinationAt(destinationIndex) == true
    }

    fun navigateToGasStationAtIndex(destinationIndex: Int): Boolean {
        return delegate?.onCommandNavigateToGasStationAt(destinationIndex) == true
    }

    /* Stop the current navigation and rebuild waypointList:
        * keep the first waypoint (current location)
        * drop the passed waypoints and the one being skipped
        * then save the incomplete trip and calculate the new route
        * */
    fun skipWaypoint(context: Context) {
        /**
         * It's not possible to calculate the new route without a list of waypoints,
         * so skip function will proceed only with not empty list of waypoints
         */
        if (waypointList.isEmpty()) return

        // Marked before guidance stops, so other code can tell a skip from a normal stop.
        navigationSkipWaypoint = true
        turnByTurnManager.stopTurnByTurn(true)
        val skippedWaypoint = ArrayList<SearchResult>()

        //Add first waypoint (current user location)
        skippedWaypoint.add(waypointList.first())

        //In waypointList index 0 is current user location
        //So index of the most last passed waypoint is navigationCurrentWaypointIndex + 1, so the next point will be index + 2
        for (i in navigationCurrentWaypointIndex + 2 until waypointList.size) {
            skippedWaypoint.add(waypointList[i])
        }
        waypointList = skippedWaypoint

        //Update IncompleteTrip
        if (isGPXRoute) {
            //Don't save if navigating GPX route
        } else {
            // Saves the rebuilt trip without the user's own position, so resuming starts from
            // wherever the user is then.
            saveIncompleteTrip(context,
                skippedWaypoint.filter { !it.isYourLocation }.toList()
            )
        }

        // Only recalculates; the new routes are drawn in onRouteCalculated, and guidance is not
        // restarted here.
        calculateRoute(waypointList)
    }


    /**
     * TRIP essential
     * Get current route and distance left to finish the trip
     * */
    val currentRoute: Route?
        get() = turnByTurnManager.mCurrentRoute

    /**
     * Returns data while guidance is not idle, or at any time while speed-limit tracking is on.
     * Otherwise it returns null.
     */
    val liveNavigationData: NavigationData?
        get() {
            return if (::turnByTurnManager.isInitialized && !turnByTurnManager.runningState.isIdle) {
                turnByTurnManager.mCurrentNavigationData
            } else if (isSpeedLimitTrackingEnabled) {
                turnByTurnManager.mCurrentNavigationData
            } else {
                null
            }
        }

    /**
     * Uses the live distance to arrival when data exists. Otherwise it uses the full route length,
     * or 0 when there is no route; for example, idle with a 12 km route gives 12000.
     */
    val tripDistanceLeftInMeters: Int
        get() {
            val currentNavigationData = liveNavigationData
            return if (currentNavigationData != null) {
                currentNavigationData.distanceToArrival
            } else {
                val route = turnByTurnManager.mCurrentRoute
                route?.lengthInMeters ?: 0
            }
        }

    /**
     * Called when the vehicle connects.
     */
    fun onVehicleConnect(isNavigationEnabled: Boolean) {
        // Enabling turns tracking on and goes through the consent path, which may only request
        // consent. Disabling starts the engine only while guidance is running or paused, and
        // leaves tracking as it was.
        Timber.d("Nav speed tracking onVehicleConnect isNavigationEnabled $isNavigationEnabled")
        if(isNavigationEnabled) {
            Timber.d("isSpeedLimitTrackingEnabled set to true")
            isSpeedLimitTrackingEnabled = true
            handleConsentAndStartLocating()
        } else {
            if (navigationRunningState.isRunning || navigationRunningState.isPausing) {
                startLocating()
            }
        }
    }

    private fun setSegmentIdsForCurrentRoute() {
        // Duplicate ids collapse in the set. With no imported route the result is an empty set,
        // not null.
        val segmentIdList = mutableListOf<String>()
        importedGpxRoute?.sections?.forEach { section ->
            section.spans.forEach { span ->
                segmentIdList.add(span.segmentReference.segmentId)
            }
        }
        segmentIds = segmentIdList.toSet()
    }

    fun onVehicleDisconnect() {
        // Only stop locating when running headless and not navigating.
        if (turnByTurnManager.isRunningHeadless && (navigationRunningState.isIdle)) {
            // If we are not in navigating mode when vehicle is disconnect, we don't need location updates so stop them.
            Timber.d("onVehicleDisconnect isSpeedLimitTrackingEnabled set to false")
            isSpeedLimitTrackingEnabled = false
            locationEngine.stop()
        }
    }

    fun noLicenseShutoff() {
        Timber.d("noLicenseShutoff isSpeedLimitTrackingEnabled set to false")
        // After clearSharedInstance this object is destroyed and detached. Callers holding a
        // reference to it should fetch a new shared instance.
        isSpeedLimitTrackingEnabled = false
        locationEngine.stop()
        clearSharedInstance()
    }

    /**
     * NAVIGATING
     * */
    private fun enableRoutePlayback(route: Route) {
        // With the engine stopped, this class's listener gets no fixes. The simulator drives the
        // visual navigator directly along the route.
        locationEngine.stop()
        positioningSimulator.startLocating(turnByTurnManager.visualNavigator, route)
    }

    fun stopLocating(isForceStop: Boolean = false) {
        // A forced stop also halts the simulator if it exists. An unforced call does nothing while
        // tracking is on.
        if (!isSpeedLimitTrackingEnabled || isForceStop) {
            locationEngine.stop()
            if (::positioningSimulator.isInitialized) positioningSimulator.stopLocating()
        }
    }

    private fun updateLocationIndicatorOnMap(location: Location) {
        Timber.d("update location indicator")
        // The camera follows only while shouldCenterMap is true, at 10000 m, north-up and
        // untilted, around the stored view center.
        myLocation?.let {
            locationIndicator.updateLocation(location)

            if (shouldCenterMap) {
                mapView.camera.setPrincipalPoint(cameraPrincipalPoint)
                mapView.camera.lookAt(
                    it.coordinates!!,
                    GeoOrientationUpdate(0.0, 0.0),
                    MapMeasure(MapMeasure.Kind.DISTANCE, 10000.0)
                )
            }
        }
    }

    /**
     * Route 0 gets the primary color, draw order 255, becomes the selected route and is framed by
     * the camera. Route i gets 255 − i, so three routes get 255, 254 and 253. The metadata integer
     * stores the index for picking, and the string "primary" marks the selected route.
     */
    private fun drawRoutesAndSelectFirst(routeList: List<Route>) {
        //Map polyline list
        routeList.forEachIndexed { index, route ->
            val routeGeoPolyline = route.geometry
            val color = if (index == 0) MapConstant.primaryRouteColor else MapConstant.secondaryRouteColor
            val routeMapPolyline =
                MapPolyline(
                    routeGeoPolyline,
                    MapPolyline.SolidRepresentation(
                        MapMeasureDependentRenderSize(RenderSize.Unit.PIXELS, 10.0),
                        color,
                        LineCap.ROUND
                    )
                )

            if (index == 0) {
                routeMapPolyline.drawOrder = 255
                routingManager.selectedRoute = route
                lookAtRouteArea(route)
            } else {
                routeMapPolyline.drawOrder = 255 - index
            }

            val metadata = Metadata()
            metadata.setInteger("line_metadata_integer_key", index)
            metadata.setString(
                "line_metadata_string_key",
                if (index == 0) "primary" else ""
            )
            routeMapPolyline.metadata = metadata

            mapPolylineList.add(routeMapPolyline)
            mapView.mapScene.addMapPolyline(routeMapPolyline)
        }
    }

    /**
     * Framing turns off auto-centering. Both distances are measured from the box's south-east
     * corner: east is its north-south height and south its east-west width. Each is padded by 25%;
     * a box 4000 m tall and 8000 m wide gives 1000 m and 2000 m. A zero-size box returns without
     * moving the camera.
     */
    private fun lookAtRouteArea(route: Route?) {
        if (route == null) return

        shouldCenterMap = false
        val routeGeoBox: GeoBox = route.boundingBox
        val southLatitude = routeGeoBox.southWestCorner.latitude
        val eastLongitude: Double = routeGeoBox.northEastCorner.longitude
        val zeroCoordinate = GeoCoordinates(southLatitude, eastLongitude)
        val east: Double = zeroCoordinate.distanceTo(routeGeoBox.northEastCorner)
        val south: Double = zeroCoordinate.distanceTo(routeGeoBox.southWestCorner)
        val offset: Double = 0.25
        val extendedEast = east * offset
        val extendedWest = south * offset
        // Rectangle2D takes an origin and a size, so this is a 50 px inset on every side. A
        // 1080×1920 view gives a 980×1820 area starting at (50, 50).
        val viewCenter = Point2D(0.0 + 50, 0.0 + 50)
        val viewSize = Size2D(mapView.width.toDouble() - 100, mapView.height.toDouble() - 100)
        val mapViewport = Rectangle2D(viewCenter, viewSize)
        if (extendedEast == 0.0 && extendedWest == 0.0) {
            return
        }

        val routeGeoBoxExtended: GeoBox =
            routeGeoBox.expandedBy(extendedEast, extendedWest, extendedEast, extendedWest)
        val geoOrientationUpdate = GeoOrientationUpdate(0.0, 0.0)
        val update =
            MapCameraUpdateFactory.lookAt(routeGeoBoxExtended, geoOrientationUpdate, mapViewport)

        // The camera moves over 3 seconds with a cubic ease-in.
        val animation = MapCameraAnimationFactory.createAnimation(
            update,
            Duration.ofSeconds(3),
            Easing(EasingFunction.IN_CUBIC)
        )

        mapView.camera.startAnimation(animation)
    }

    private fun changeSelectedMapPolyline(pickedRouteIndex: Int) {
        val metadata = mapPolylineList[pickedRouteIndex].metadata
        val string = metadata?.getString("line_metadata_string_key")
        // Picking the route that is already selected changes nothing.
        if (string == "primary") {
            return
        }

        // Every polyline is rebuilt with new colors. The metadata is carried over, so the integer
        // index stays the same. The picked route draws at 255 and the others at 0, unlike the 255
        // − i order from drawRoutesAndSelectFirst.
        val updatedMapPolylineList = ArrayList<MapPolyline>()
        mapPolylineList.forEachIndexed { index, mapPolyline ->

            val color =
                if (index == pickedRouteIndex) MapConstant.primaryRouteColor else MapConstant.secondaryRouteColor
            val newMapPolyline =
                MapPolyline(
                    mapPolyline.geometry,
                    MapPolyline.SolidRepresentation(
                        MapMeasureDependentRenderSize(RenderSize.Unit.PIXELS, 10.0),
                        color,
                        LineCap.ROUND
                    )
                )

            newMapPolyline.metadata = mapPolyline.metadata
            if (index != pickedRouteIndex) newMapPolyline.metadata?.setString(
                "line_metadata_string_key",
                ""
            ) else newMapPolyline.metadata?.setString(
                "line_metadata_string_key",
                "primary"
            )
            newMapPolyline.drawOrder = if (index == pickedRouteIndex) 255 else 0
            updatedMapPolylineList.add(newMapPolyline)
        }


        // The old polylines are removed before the rebuilt ones are added, so the list stays
        // index-aligned with the manager's routes.
        mapView.mapScene.removeMapPolylines(mapPolylineList)
        mapPolylineList.clear()
        mapPolylineList.addAll(updatedMapPolylineList)
        mapView.mapScene.addMapPolylines(mapPolylineList)

        routingManager.selectRoute(pickedRouteIndex)
        if (routingManager.selectedRoute != null) {
            // The camera is not moved now; zoomMap refits it to the newly selected route on the
            // next layout change.
            shouldLookAtRouteArea = true
        }
    }

    /**
     * Requires mapView for any polylines present; afterwards the list is empty, so pickRoute finds
     * nothing to select.
     */
    private fun clearPolylines() {
        mapPolylineList.forEach { mapPolyline ->
            mapView.mapScene.removeMapPolyline(
                mapPolyline
            )
        }
        mapPolylineList.clear()
    }

    fun clearMakers() {
        // Returns early on an empty list, so this works before any markers exist.
        if (addedMarkers.isEmpty()) return

        mapView.mapScene.removeMapMarkers(
            addedMarkers
        )
        addedMarkers.clear()
    }

    private fun toggleLocationIndicator(isEnabled: Boolean) {
        if (isEnabled) {
            locationIndicator.enable(mapView)
        } else {
            locationIndicator.disable()
        }
    }

    private fun setMapGestureListeners() {
        // Every gesture except a single tap stops auto-centering and tells the turn-by-turn
        // manager to release the camera.
        mapView.gestures.tapListener = TapListener { touchPoint -> onTapMap(touchPoint) }
        mapView.gestures.twoFingerTapListener =
            TwoFingerTapListener { origin -> onTwoFingerTapMap(origin) }
        mapView.gestures.doubleTapListener =
            DoubleTapListener { origin -> onDoubleTapMap(origin) }
        mapView.gestures.panListener =
            PanListener { gestureState, origin, translation, velocity ->
                onPanMap(
                    gestureState,
                    origin,
                    translation,
                    velocity
                )
            }
        mapView.gestures.twoFingerPanListener =
            TwoFingerPanListener { gestureState, origin, translation, velocity ->
                onTwoFingerPanMap(
                    gestureState,
                    origin,
                    translation,
                    velocity
                )
            }
        mapView.gestures.pinchRotateListener =
            PinchRotateListener { gestureState, pinchOrigin, rotationOrigin, twoFingerDistance, rotation ->
                onPinchRotateMap(
                    gestureState,
                    pinchOrigin,
                    rotationOrigin,
                    twoFingerDistance,
                    rotation
                )
            }
    }

    private fun onTapMap(touchPoint: Point2D) {
        // Route picking needs at least two drawn routes; with one or none a tap is only logged.
        if (mapPolylineList.size > 1) {
            pickRoute(touchPoint)
        } else {
            Timber.d("there is only one route on the map.")
        }
    }

    private fun onTwoFingerTapMap(origin: Point2D) {
        shouldCenterMap = false
        turnByTurnManager.decenterCameraOnCurrentLocation()
    }

    private fun onPanMap(
        gestureState: GestureState, origin: Point2D, translation: Point2D, velocity: Double
    ) {
        shouldCenterMap = false
        turnByTurnManager.decenterCameraOnCurrentLocation()
    }

    private fun onTwoFingerPanMap(
        gestureState: GestureState, origin: Point2D, translation: Point2D, velocity: Double
    ) {
        shouldCenterMap = false
        turnByTurnManager.decenterCameraOnCurrentLocation()
    }

    private fun onDoubleTapMap(origin: Point2D) {
        // While guidance runs, a double tap brings the camera back to the user's position instead
        // of releasing it.
        if (navigationRunningState.isRunning) {
            centerMapCamera()
            return
        }

        shouldCenterMap = false
        turnByTurnManager.decenterCameraOnCurrentLocation()
    }

    private fun onPinchRotateMap(
        gestureState: GestureState?,
        pinchOrigin: Point2D?,
        rotationOrigin: Point2D?,
        twoFingerDistance: Double,
        rotation: Angle?
    ) {
        shouldCenterMap = false
        turnByTurnManager.decenterCameraOnCurrentLocation()
    }

    private fun pickRoute(touchPoint: Point2D) {
        val mapPickFilter =
            MapScene.MapPickFilter(
                listOf(
                    MapScene.MapPickFilter.ContentType.MAP_ITEMS
                )
            )
        // The touch point is the rectangle's origin, so the pick area spans 30×30 px to the right
        // of and below the finger.
        val rectangle = Rectangle2D(touchPoint, Size2D(30.0, 30.0))
        mapView.pick(
            mapPickFilter,
            rectangle,
        ) { mapPickResult ->
            val pickMapItemsResult = mapPickResult?.mapItems
            if (pickMapItemsResult == null) {
                Timber.e("An error occurred while performing the pick operation.")
                return@pick
            }

            val pickedPolylines: List<MapPolyline> = pickMapItemsResult.polylines
            if (pickedPolylines.isEmpty()) {
                Timber.e("No route picked.")
                return@pick
            }

            // Only the first picked polyline counts. Its stored index must be smaller than the
            // list size before the selection changes.
            val mapPolyline = pickedPolylines[0]
            val metadata = mapPolyline.metadata
            if (metadata == null) {
                Timber.e("Route doesn't have metadata.")
                return@pick
            }

            val integer = metadata.getInteger("line_metadata_integer_key")
            Timber.d("picked route at $integer")
            if (integer != null && integer < mapPolylineList.size) {
                changeSelectedMapPolyline(integer)
            }
        }
    }

    /**
     * Only stores the recomputed view center. It is applied when a fix re-centers the camera, and
     * a route refit runs here only if one is pending.
     */
    private fun zoomMap() {
        Timber.d("zoom map")
        cameraPrincipalPoint = Point2D(
            mapView.width.toDouble() / 2,
            mapView.height.toDouble() / 2
        )

        if (shouldLookAtRouteArea) {
            lookAtRouteArea(routingManager.selectedRoute)
            shouldLookAtRouteArea = false
        }
    }

    private fun disableMapGestures() {
        // Turns off the SDK's default handling of these five gestures; the default tap handling is
        // not changed. Returns silently before a map view is set.
        if (!::mapView.isInitialized) return
        //Disable some gesture listeners
        mapView.gestures.disableDefaultAction(GestureType.TWO_FINGER_TAP)
        mapView.gestures.disableDefaultAction(GestureType.DOUBLE_TAP)
        mapView.gestures.disableDefaultAction(GestureType.PAN)
        mapView.gestures.disableDefaultAction(GestureType.TWO_FINGER_PAN)
        mapView.gestures.disableDefaultAction(GestureType.PINCH_ROTATE)
    }

    private fun enableMapGestures() {
        // Restores the default handling for the same five gestures.
        if (!::mapView.isInitialized) return
        //Enable some gesture listeners
        mapView.gestures.enableDefaultAction(GestureType.TWO_FINGER_TAP)
        mapView.gestures.enableDefaultAction(GestureType.DOUBLE_TAP)
        mapView.gestures.enableDefaultAction(GestureType.PAN)
        mapView.gestures.enableDefaultAction(GestureType.TWO_FINGER_PAN)
        mapView.gestures.enableDefaultAction(GestureType.PINCH_ROTATE)
    }

    /**
     * Setup callbacks arrive in order: onNavigatorStartInit from setMapView, onNavigatorReady once
     * the view is ready, and onNavigatorReadyWithPosition on the first fix. Each command method
     * returns whether the request was handled.
     */
    interface Delegate {
        fun onNavigatorStartInit()
        fun onNavigatorReady()
        fun onNavigatorReadyWithPosition()
        fun onCommandNavigateToLastDestination(): Boolean
        fun onCommandNavigateToDestinationAt(destinationIndex: Int): Boolean
        fun onCommandNavigateToGasStationAt(destinationIndex: Int): Boolean
        fun onLocationUpdated()
    }
}
