/*
 * Drives turn-by-turn guidance on top of the HERE SDK VisualNavigator and turns its callbacks into
 * dashboard-ready NavigationData. startTurnByTurn hands a route to the navigator and starts
 * rendering and prefetching. From then on, the listeners installed in the constructor fill
 * mCurrentNavigationData from route progress, speed limits, safety cameras and waypoints, and push
 * it to dataDelegate, while lifecycle events go to the shared navigationDelegates. A route
 * deviation starts either a return-to-route calculation or, for GPX tracks, a new route back to
 * the remaining track points that updateGpxProgress keeps trimming. pauseTurnByTurn and
 * stopTurnByTurn both run reset, which clears the per-trip state before the next start.
 */
package it.ralletix.aprilia.navigator.navigation

import android.content.Context
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.LanguageCode
import com.here.sdk.core.Location
import com.here.sdk.core.UnitSystem
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.errors.InstantiationErrorException
import com.here.sdk.mapview.MapView
import com.here.sdk.navigation.DestinationReachedListener
import com.here.sdk.navigation.DistanceType
import com.here.sdk.navigation.DynamicCameraBehavior
import com.here.sdk.navigation.EventTextListener
import com.here.sdk.navigation.Lane
import com.here.sdk.navigation.LaneRecommendationState
import com.here.sdk.navigation.ManeuverNotificationOptions
import com.here.sdk.navigation.ManeuverViewLaneAssistanceListener
import com.here.sdk.navigation.MilestoneStatus
import com.here.sdk.navigation.MilestoneStatusListener
import com.here.sdk.navigation.RouteDeviationListener
import com.here.sdk.navigation.RouteProgress
import com.here.sdk.navigation.RouteProgressListener
import com.here.sdk.navigation.SafetyCameraType
import com.here.sdk.navigation.SafetyCameraWarningListener
import com.here.sdk.navigation.SpeedLimitListener
import com.here.sdk.navigation.VisualNavigator
import com.here.sdk.prefetcher.RoutePrefetcher
import com.here.sdk.routing.Maneuver
import com.here.sdk.routing.ManeuverAction
import com.here.sdk.routing.Route
import com.here.sdk.routing.RoutingError
import com.here.sdk.routing.Waypoint

import it.ralletix.aprilia.navigator.LanguageCodeConverter
import it.ralletix.aprilia.navigator.NavigationData
import it.ralletix.aprilia.navigator.NavigatorMap
import it.ralletix.aprilia.navigator.R
import it.ralletix.aprilia.navigator.preferences.PersistentPreferences
import it.ralletix.aprilia.navigator.routing.RoutingManager
import it.ralletix.aprilia.navigator.utils.latinLocale
import it.ralletix.aprilia.navigator.utils.isLatinRoadName

import java.util.Locale

import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.roundToInt

import timber.log.Timber

/**
 * Holds one navigation session at a time. The constructor needs the shared SDKNativeEngine to
 * exist already and throws RuntimeException otherwise. Voice output only works after
 * applicationContext has been assigned.
 */
class TurnByTurnManager {

    /**
     * Assigning a non-null context sets up voice guidance before the field is stored. Each such
     * assignment runs VoiceAssistant.init again and registers one more listener. Assigning null
     * leaves the existing voice assistant in place.
     */
    var applicationContext: Context? = null
        set(value) {
            value?.let { setupVoiceGuidance(it) }
            field = value
        }
    private var voiceAssistant: VoiceAssistant? = null
    /**
     * Receives every refreshed NavigationData together with the route the navigator currently
     * holds. Updates are skipped while the navigator has no route.
     */
    var dataDelegate: NavigationDataDelegate? = null
    /**
     * Supplies route calculation for rerouting. While it is null, a detected deviation sets
     * isRerouting but starts no calculation, so no callback ever clears the flag.
     */
    var routingManager: RoutingManager? = null

    // Maps the HERE roundabout exit actions to the dashboard icon codes
    private val mApplicationIconCodeMap: HashMap<Int, Int> = hashMapOf(
            ManeuverAction.RIGHT_ROUNDABOUT_EXIT1.value to 101,
            ManeuverAction.RIGHT_ROUNDABOUT_EXIT2.value to 102,
            ManeuverAction.RIGHT_ROUNDABOUT_EXIT3.value to 103,
            ManeuverAction.RIGHT_ROUNDABOUT_EXIT4.value to 104,
            ManeuverAction.RIGHT_ROUNDABOUT_EXIT5.value to 105,
            ManeuverAction.RIGHT_ROUNDABOUT_EXIT6.value to 106,
            ManeuverAction.RIGHT_ROUNDABOUT_EXIT7.value to 107,
            ManeuverAction.RIGHT_ROUNDABOUT_EXIT8.value to 100,
            ManeuverAction.LEFT_ROUNDABOUT_EXIT1.value to 157,
            ManeuverAction.LEFT_ROUNDABOUT_EXIT2.value to 156,
            ManeuverAction.LEFT_ROUNDABOUT_EXIT3.value to 155,
            ManeuverAction.LEFT_ROUNDABOUT_EXIT4.value to 154,
            ManeuverAction.LEFT_ROUNDABOUT_EXIT5.value to 153,
            ManeuverAction.LEFT_ROUNDABOUT_EXIT6.value to 152,
            ManeuverAction.LEFT_ROUNDABOUT_EXIT7.value to 151,
            ManeuverAction.LEFT_ROUNDABOUT_EXIT8.value to 150
    )

    /**
     * Both are assigned in the init block. visualNavigator must exist before setupListeners runs,
     * because that method installs every listener on it.
     */
    val visualNavigator: VisualNavigator
    val routePrefetcher: RoutePrefetcher

    /**
     * The init block replaces this list with NavigatorMap.navigationDelegates, so delegates
     * registered on the shared map receive the start, pause, stop and stopover events.
     */
    var navigationDelegates = arrayListOf<NavigationDelegate>()
    /**
     * Set by startTurnByTurn and by successful non-GPX reroutes, and cleared by reset.
     * checkIfLastManeuver counts maneuvers on this route rather than on the navigator's route.
     */
    var mCurrentRoute: Route? = null
        private set
    /**
     * Every assignment rebuilds the maneuver notification options, so a change of unit takes
     * effect for the next spoken instruction. The language comes from the ttsLanguageCode getter.
     */
    var unitSystem = UnitSystem.METRIC
        set(value) {
            field = value
            visualNavigator.setManeuverNotificationOptions(
                    ManeuverNotificationOptions(ttsLanguageCode, value))
        }

    /**
     * Guards against starting a second reroute while one is still running. It is set when a
     * deviation exceeds the threshold and cleared in the routing callbacks or by reset. While it
     * is true, getApplicationManeuverIcon reports only the recalculation icon.
     */
    var isRerouting = false
        private set

    /**
     * Has no backing field. Reading it resolves the stored preference first, then the voice
     * assistant's current language, then the device locale. Writing it pushes the code to the
     * navigator and the TTS engine, so a later read can return a different code than the one
     * written.
     */
    var ttsLanguageCode: LanguageCode
        get() {
            val navigationLanguage = PersistentPreferences.getNavigationLanguage()
                    ?: voiceAssistant?.currentLanguage
                    ?: Locale.getDefault()
            return LanguageCodeConverter.getLanguageCode(navigationLanguage)
        }
        set(languageCodeFromUI) {
            setVoiceAssistantLanguage(languageCodeFromUI)
        }

    /**
     * Evaluated once during construction, when applicationContext still holds its initial null, so
     * it starts as true. The applicationContext setter does not change it.
     */
    var isRunningHeadless: Boolean = applicationContext == null
    /**
     * Running count of GPX track points removed since the last reset. The index-based catch-up in
     * updateGpxProgress subtracts it to turn an index on the full imported route into an index
     * into the shortened list.
     */
    private var droppedTrackPoints = 0
    private var mDestinationAddress: String? = null
    /**
     * The data object that is currently published. Several listeners assign it to
     * mPreviousNavigationData before mutating it. Both names then refer to the same object, so the
     * "previous" copy changes along with it.
     */
    var mCurrentNavigationData = NavigationData()
        private set
    private var mPreviousNavigationData = NavigationData()
    /**
     * Cleared by reset and otherwise not touched in this class.
     */
    private var distanceSafetySpotFromStart: Long? = null
    /**
     * True from startTurnByTurn until the first maneuver whose action value is positive passes
     * through getApplicationManeuverIcon. Until then the start icon is shown.
     */
    private var startingNavigation = false
    var runningState = NavigationState.IDLE
    private var isGPXRoute = false
    /**
     * Set while a relevant safety camera lies ahead. updateNavigationData then shows the camera as
     * the after-next item. Any other camera warning clears it.
     */
    private var speedCameraDetected = false
    /**
     * Remaining trip distance, in meters, at the camera's position. It is fixed when the warning
     * arrives, so the live distance to the camera can later be derived from the shrinking distance
     * to arrival.
     */
    private var distanceFromSpeedCameraToArrival = 0.0
    /**
     * Cached locale for the road texts, shared by all address helpers through
     * setLatinPreferredLocale. reset clears it.
     */
    private var tempPreferredLocale: Locale? = null

    init {
        try {
            // The SDK reports construction failure as a checked InstantiationErrorException.
            // Rethrowing it as RuntimeException makes the error name visible and stops
            // construction, since the non-null property cannot stay unassigned.
            visualNavigator = VisualNavigator()
        } catch (e: InstantiationErrorException) {
            throw RuntimeException("Initialization of VisualNavigator failed: " + e.error.name)
        }

        navigationDelegates = NavigatorMap.navigationDelegates

        // Listeners are installed once here, at construction. They stay on the navigator across
        // sessions, and startTurnByTurn only swaps the route.
        setupListeners()

        val sdkNativeEngine = SDKNativeEngine.getSharedInstance()
        if (sdkNativeEngine == null) {
            throw RuntimeException("SDKNativeEngine not initialized.")
        }

        // The prefetcher is bound to the shared engine, which is why the engine check has to come
        // first.
        routePrefetcher = RoutePrefetcher(sdkNativeEngine)

    }

    /**
     * Initializes the shared voice assistant with the context. The language is only chosen in
     * onInitSuccess, so the TTS engine is ready before setLanguage is called through the
     * ttsLanguageCode setter.
     */
    private fun setupVoiceGuidance(context: Context) {

        VoiceAssistant.init(context)
        voiceAssistant = VoiceAssistant.getSharedInstance()
        voiceAssistant?.addListener(object : VoiceAssistant.VoiceAssistantListener {
            override fun onInitSuccess() {
                // Assigning the property runs setVoiceAssistantLanguage, which configures both
                // maneuver notifications and the TTS engine with the resolved code.
                ttsLanguageCode = getPreferredLanguageCodeForDevice(
                        VisualNavigator.getAvailableLanguagesForManeuverNotifications(),
                        voiceAssistant?.defaultLanguage ?: Locale.getDefault())
            }
        })
    }

    /**
     * Resolves the voice language in two fallback steps. A stored preference wins over the default
     * locale, the TTS engine must support the locale, and the navigator must offer a voice skin
     * for the resulting code. For example, a preferred locale that TTS lacks becomes en-US, and a
     * code missing from supportedVoiceSkins becomes EN_US.
     */
    private fun getPreferredLanguageCodeForDevice(
            supportedVoiceSkins: List<LanguageCode>, defaultLanguage: Locale): LanguageCode {
        var language = PersistentPreferences.getNavigationLanguage() ?: defaultLanguage

        // Comparing with false means a missing voice assistant, which yields null, skips the TTS
        // check and keeps the preferred language.
        if (voiceAssistant?.isLanguageAvailable(language) == false) {
            Timber.w("TextToSpeech engine does not support: $language, falling back to EN_US.")
            language = Locale("en", "US")
        }

        var languageCode = LanguageCodeConverter.getLanguageCode(language)
        if (!supportedVoiceSkins.contains(languageCode)) {
            Timber.d("No voice skins available for $languageCode, falling back to EN_US.")
            languageCode = LanguageCode.EN_US
        }

        Timber.d("GET TTS LANGUAGE $languageCode")
        return languageCode
    }

    /**
     * Keeps the spoken text and the TTS voice in step. The navigator generates instructions in
     * this language with the current unitSystem, and the voice assistant speaks them with the
     * matching locale.
     */
    private fun setVoiceAssistantLanguage(languageCodeFromUI: LanguageCode) {
        visualNavigator.setManeuverNotificationOptions(
                ManeuverNotificationOptions(languageCodeFromUI, unitSystem))
        Timber.d("LanguageCode for maneuver notifications: $languageCodeFromUI")

        val locale = LanguageCodeConverter.getLocale(languageCodeFromUI)
        voiceAssistant?.setLanguage(locale)
    }

    /**
     * Order matters here. Rendering starts on the map view before the route is set, and the camera
     * then follows the position. Prefetching begins at the route's first vertex. The state becomes
     * RUNNING before delegates are told, so a delegate that reads runningState sees the new state.
     * isResume is only passed through to the delegates.
     */
    fun startTurnByTurn(route: Route, mapView: MapView, destinationAddress: String?, isResume: Boolean, isGPXRoute: Boolean = false) {

        Timber.d("startTurnByTurn")
        // Makes getApplicationManeuverIcon show the start icon until a maneuver with a positive
        // action value arrives.
        startingNavigation = true
        this.isGPXRoute = isGPXRoute
        mCurrentRoute = route
        mDestinationAddress = destinationAddress
        visualNavigator.startRendering(mapView)
        visualNavigator.route = route
        visualNavigator.cameraBehavior = DynamicCameraBehavior()

        // Uses the first geometry vertex as the area to prefetch around, which is the route start
        // rather than the user's current position.
        prefetchMapData(route.geometry.vertices[0])

        runningState = NavigationState.RUNNING

        navigationDelegates.forEach { it.onNavigationStarted(isResume) }
    }

    /**
     * The route is passed in rather than read from mCurrentRoute, because reset clears that field
     * before the delegates are notified.
     */
    fun pauseTurnByTurn(route: Route) {
        Timber.d("pauseTurnByTurn")
        reset()
        runningState = NavigationState.PAUSED
        navigationDelegates.forEach { it.onNavigationPaused(route) }
    }

    /**
     * isFinished is forwarded unchanged. destinationReachedListener and manualStopForGPXNavigation
     * pass true.
     */
    fun stopTurnByTurn(isFinished: Boolean) {
        Timber.d("stopTurnByTurn")
        reset()
        runningState = NavigationState.IDLE
        navigationDelegates.forEach { it.onNavigationStopped(isFinished) }
    }

    /**
     * Writes the arrival text into the current data, speaks the arrival phrase when a context
     * exists, and stops the session as finished. The stop goes through reset, which replaces
     * mCurrentNavigationData with a fresh object.
     */
    fun manualStopForGPXNavigation() {
        mCurrentNavigationData.address = applicationContext?.getString(R.string.reached_destination)
        mCurrentNavigationData.addressInLatin = applicationContext?.getString(R.string.reached_destination)

        applicationContext?.getString(R.string.you_have_arrived)?.let { voiceAssistant?.speak(it) }
        stopTurnByTurn(true)
    }

    /**
     * A fresh DynamicCameraBehavior makes the navigator follow the position again. Any exception
     * is logged rather than propagated, so the UI call cannot crash.
     */
    fun centerCameraOnCurrentLocation() {
        try {
            visualNavigator.cameraBehavior = DynamicCameraBehavior()
        } catch (e: Exception) {
            Timber.e("Set behavior of VisualNavigator failed: ${e.message}")
        }
    }

    fun decenterCameraOnCurrentLocation() {
        try {
            // Setting the behavior to null removes the navigator's automatic camera control.
            visualNavigator.cameraBehavior = null
        } catch (e: Exception) {
            Timber.e("Set behavior of VisualNavigator failed: ${e.message}")
        }
    }

    /**
     * Fetches map data around the start point with the library's default radius, then along the
     * route. Passing visualNavigator lets the prefetcher follow route progress. reset stops the
     * along-route part with stopPrefetchAroundRoute.
     */
    private fun prefetchMapData(currentGeoCoordinates: GeoCoordinates) {
        routePrefetcher.prefetchAroundLocationWithRadius(currentGeoCoordinates, null)

        routePrefetcher.prefetchAroundRouteOnIntervals(visualNavigator)
    }

    /**
     * Clears everything tied to the current trip so the next startTurnByTurn begins cleanly. It
     * does not change runningState; the callers set that themselves.
     */
    internal fun reset() {
        Timber.d("reset")

        tempPreferredLocale = null

        // Clearing the route before stopping rendering means no further progress or deviation
        // callbacks refer to the old route.
        visualNavigator.route = null
        visualNavigator.stopRendering()

        mCurrentRoute = null
        mDestinationAddress = null
        isRerouting = false
        startingNavigation = false

        distanceSafetySpotFromStart = null

        routePrefetcher.stopPrefetchAroundRoute()

        speedCameraDetected = false
        distanceFromSpeedCameraToArrival = 0.0
        droppedTrackPoints = 0

        Timber.d("Reset nav data")
        // When speed-limit tracking is on, the last known limit is carried into the new data
        // object, so the dashboard keeps showing it between trips. All other fields start from
        // defaults.
        if (NavigatorMap.sharedInstance.isSpeedLimitTrackingEnabled) {
            Timber.d("Reset nav data while speed tracking enabled")
            val currentSpeedLimit = mCurrentNavigationData.speedLimit

            Timber.d("Current speed limit: $currentSpeedLimit")
            mPreviousNavigationData = NavigationData()

            mCurrentNavigationData = NavigationData().apply {
                speedLimit = currentSpeedLimit
            }
        } else {
            mPreviousNavigationData = NavigationData()
            mCurrentNavigationData = NavigationData()
        }


        Timber.d("Current speed limit after reset: " + mCurrentNavigationData.speedLimit)
    }

    private fun setupListeners() {
        // Every progress update rebuilds the dashboard data. For GPX routes it also trims the
        // track points already passed, so deviation handling reroutes to the points that remain.
        visualNavigator.routeProgressListener = RouteProgressListener { routeProgress ->

            updateNavigationData(routeProgress)

            if (isGPXRoute) {
                updateGpxProgress(routeProgress)
            }
        }
        visualNavigator.routeDeviationListener =
                RouteDeviationListener { routeDeviation ->

                    // The threshold grows with speed and with a poor GPS accuracy
                    fun adjustDeviationThresholdBasedOnAccuracy(location: Location?): Double {
                        // Worked values: at 10 m/s with 15 m accuracy, (30 + 10) × min(1.5, 2) =
                        // 60 m. With 5 m accuracy the factor is 0.5, giving 20 m, below the base.
                        // With no location, or with both values 0, the base 30 m is used. The
                        // factor never exceeds 2.
                        val speed: Double = location?.speedInMetersPerSecond ?: 0.0
                        val horizontalAccuracy: Double = location?.horizontalAccuracyInMeters ?: 0.0
                        val baseThreshold = DEVIATION_METERS_FOR_RECALCULATION

                        if ((speed == 0.0) && (horizontalAccuracy == 0.0)) {
                            return baseThreshold
                        }

                        val speedAdjustment = 1.0 * max(speed, 0.0)

                        val accuracyAdjustment = if (horizontalAccuracy > 0.0) {
                            minOf(horizontalAccuracy / 10.0, 2.0)
                        } else {
                            1.0
                        }

                        return (baseThreshold + speedAdjustment) * accuracyAdjustment
                    }

                    Timber.i("~> Route Deviation: $isRerouting")
                    // Deviations are ignored when the navigator has no route or a reroute is
                    // already in progress.
                    val route = visualNavigator.route
                            ?: return@RouteDeviationListener

                    if (isRerouting) {
                        return@RouteDeviationListener
                    }

                    if (isGPXRoute) {
                        // A GPX route with no track points left has nothing to reroute to, so the
                        // deviation is ignored.
                        if (NavigatorMap.sharedInstance.trackPointsList.isNullOrEmpty()) {
                            return@RouteDeviationListener
                        }
                    }

                    // Map-matched coordinates are preferred and the raw fix is the fallback. The
                    // heading is only available from the map-matched location.
                    val mapMatchedLocation = routeDeviation.currentLocation.mapMatchedLocation
                    val currentGeoCoordinates = mapMatchedLocation?.coordinates
                            ?: routeDeviation.currentLocation.originalLocation.coordinates
                    val currentBearingInDegrees = mapMatchedLocation?.bearingInDegrees
                    // The reference point is the last on-route location. If the user never matched
                    // the route, the first section's departure place is used instead.
                    val lastGeoCoordinates: GeoCoordinates? = routeDeviation.lastLocationOnRoute?.let {
                        val lastMapMatchedLocation = it.mapMatchedLocation
                        lastMapMatchedLocation?.coordinates
                                ?: it.originalLocation.coordinates
                    }
                            ?: run {
                                Timber.d("User was never following the route. " + "So, we take the start of the route instead.")
                                with(route.sections[0].departurePlace) { originalCoordinates ?: mapMatchedCoordinates }
                            }

                    // Straight-line distance from the current position to the reference point,
                    // truncated to whole meters. It is null only when no reference point could be
                    // found.
                    val distance = lastGeoCoordinates?.let { currentGeoCoordinates.distanceTo(it) }?.toInt()

                    Timber.d("RouteDeviation in meters is $distance")
                    if (distance != null && distance > adjustDeviationThresholdBasedOnAccuracy(NavigatorMap.sharedInstance.myLocation)) {
                        Timber.d("RouteDeviation: re-routing")
                        // Set before any asynchronous work, so deviation callbacks that arrive
                        // meanwhile return early. Every routing callback clears it again,
                        // including on error.
                        isRerouting = true

                        voiceAssistant?.speak("Route recalculation.")

                        // The trip figures are zeroed and the address replaced by the rerouting
                        // text, then published at once, so the dashboard shows the recalculation
                        // state before a new route exists.
                        mPreviousNavigationData = mCurrentNavigationData

                        mCurrentNavigationData.distanceToNextManeuver = 0
                        mCurrentNavigationData.distanceToAfterNextManeuver = 0
                        mCurrentNavigationData.timeToArrival = 0
                        mCurrentNavigationData.distanceToArrival = 0

                        mCurrentNavigationData.address = applicationContext?.getString(R.string.navigator_rerouting)

                        dataDelegate?.onUpdateNavigationData(mCurrentNavigationData, route)

                        // Carrying the current bearing into the start waypoint lets the route
                        // calculation take the direction of travel into account.
                        val startWaypoint = Waypoint(currentGeoCoordinates)
                        if (currentBearingInDegrees != null) {
                            startWaypoint.headingInDegrees = currentBearingInDegrees
                        }

                        if (isGPXRoute) {
                            val trackPoints = NavigatorMap.sharedInstance.trackPointsList
                            if (trackPoints != null) {
                                // First computes a route from the current position to the first
                                // remaining track point.
                                val newTrackPoints = arrayListOf(startWaypoint, Waypoint(trackPoints.first().coordinates))

                                routingManager?.calculateRoute(newTrackPoints, NavigatorMap.sharedInstance.navigationOptions) { error, routeList ->
                                    if (error != null) {
                                        Timber.e((error.name))
                                        isRerouting = false
                                        return@calculateRoute
                                    }

                                    if (routeList.isNullOrEmpty()) {
                                        Timber.d("Empty route")
                                        isRerouting = false
                                        return@calculateRoute
                                    }

                                    // Route back to the first remaining track point, followed by the rest of the track
                                    val directionsWaypoints = routeList.first().geometry.vertices.map { Location(it) }

                                    // The polyline of the approach route followed by all remaining
                                    // track points forms one list of locations. importRoute turns
                                    // it into a single route that replaces the navigator's route.
                                    // mCurrentRoute is left unchanged on this path.
                                    val combinedWaypoints: MutableList<Location> = ArrayList()
                                    combinedWaypoints.addAll(directionsWaypoints)
                                    combinedWaypoints.addAll(trackPoints)

                                    routingManager?.importRoute(
                                            combinedWaypoints,
                                            NavigatorMap.sharedInstance.navigationOptions
                                    ) { routingError: RoutingError?, routes: MutableList<Route>? ->
                                        isRerouting = false

                                        if (routingError != null) {
                                            Timber.d("Rerouting error ${routingError.name}")
                                            return@importRoute
                                        }
                                        routes?.firstOrNull()?.let {
                                            visualNavigator.route = it
                                        }
                                    }
                                }
                            }
                        } else {
                            // For normal routes the engine rebuilds the route from the current
                            // waypoint, using how far along the last traveled section the user
                            // got. On success both mCurrentRoute and the navigator switch to the
                            // first returned route.
                            routingManager?.routingEngine?.returnToRoute(route,
                                    startWaypoint,
                                    routeDeviation.lastTraveledSectionIndex,
                                    routeDeviation.traveledDistanceOnLastSectionInMeters
                            ) { routingError, routes ->
                                isRerouting = false
                                routingError?.let {
                                    Timber.d("rerouting error ${it.name}")
                                    return@returnToRoute
                                }
                                routes?.firstOrNull()?.let {
                                    mCurrentRoute = it
                                    visualNavigator.route = it
                                }
                            }

                        }
                    }
                }
        // Both paths end in stopTurnByTurn(true), so reaching the destination always stops the
        // session as finished.
        visualNavigator.destinationReachedListener = DestinationReachedListener {
            Timber.d("Destination reached. Stopping turn-by-turn navigation.")
            if (isGPXRoute) {
                if (NavigatorMap.sharedInstance.trackPointsList.isNullOrEmpty()) {
                    stopTurnByTurn(true)
                    return@DestinationReachedListener
                }
            }
            stopTurnByTurn(true)
        }
        visualNavigator.milestoneStatusListener =
                MilestoneStatusListener { milestone, milestoneStatus ->

                    Timber.d("Milestone updated: " + milestone.waypointIndex + " " + milestoneStatus.toString())
                    // Only milestones with a waypoint index are handled. The others are logged and
                    // ignored.
                    if (milestone.waypointIndex == null) {
                        Timber.d("A system defined waypoint was reached at " + milestone.mapMatchedCoordinates)
                        return@MilestoneStatusListener
                    }
                    milestone.waypointIndex?.let { waypointIndex ->
                        Timber.d("A user-defined waypoint was reached, index of waypoint: $waypointIndex")
                        Timber.d("Original coordinates: ${milestone.originalCoordinates}")
                        // Delegates hear about the stopover first. The current data is then
                        // relabeled with a "Waypoint - " prefix and the waypoint icon, and
                        // published.
                        navigationDelegates.forEach { it.onStopoverReached(waypointIndex, milestoneStatus) }

                        with(mCurrentNavigationData) {
                            mPreviousNavigationData = this

                            address = "Waypoint - " + calculateNextAddress(
                                    nextManeuver,
                                    afterNextManeuver)


                            // The Latin address is recomputed when one already exists or when the
                            // next maneuver's road name is not Latin. Otherwise the stored value
                            // stays.
                            if (addressInLatin != null || !nextManeuver.isLatinRoadName) {
                                addressInLatin = "Waypoint - " + calculateNextAddress(
                                        nextManeuver,
                                        afterNextManeuver, true)
                            }

                            this.nextManeuverIcon = APPLICATION_ICON_CODE_ROUTE_WAYPOINT

                            visualNavigator.route?.let { dataDelegate?.onUpdateNavigationData(mCurrentNavigationData, it) }
                        }
                    }
                }
        visualNavigator.eventTextListener = EventTextListener { eventText ->
            Timber.d("Voice Text: " + eventText.text)
            // Every text the navigator generates for voice guidance is spoken directly. Nothing is
            // spoken while no voice assistant has been set up.
            voiceAssistant?.speak(eventText.text)
        }

        visualNavigator.safetyCameraWarningListener = SafetyCameraWarningListener { cameraWarning ->
            Timber.d("Camera warning: $cameraWarning")
            Timber.d("Camera type: ${cameraWarning.type}")
            Timber.d("Camera distance Type: ${cameraWarning.distanceType}")
            Timber.d("Camera distance: ${cameraWarning.distanceToCameraInMeters}")

            // Only a speed or red-light camera ahead takes effect. It is shown as the after-next
            // item with its distance, and its position is stored as a remaining distance to
            // arrival. For example, a camera 500 m ahead with 3000 m to go stores 2500. Every
            // other warning falls through and clears the camera state.
            when (cameraWarning.distanceType) {
                DistanceType.AHEAD -> {
                    if (cameraWarning.type.isAlterableSafetyCameraType()) {

                        speedCameraDetected = true
                        mPreviousNavigationData = mCurrentNavigationData
                        mCurrentNavigationData.afterNextManeuverIcon = APPLICATION_ICON_CODE_SPEED_CAMERA
                        mCurrentNavigationData.distanceToAfterNextManeuver = cameraWarning.distanceToCameraInMeters.toInt()
                        // Uses distanceToArrival from the latest progress update, so the camera's
                        // position along the trip stays fixed while later updates subtract it.
                        distanceFromSpeedCameraToArrival = mCurrentNavigationData.distanceToArrival - cameraWarning.distanceToCameraInMeters

                        visualNavigator.route?.let { route ->
                            dataDelegate?.onUpdateNavigationData(mCurrentNavigationData, route)
                        }
                        return@SafetyCameraWarningListener
                    }
                }
                else -> {
                }
            }

            speedCameraDetected = false
            distanceFromSpeedCameraToArrival = 0.0
        }
        Timber.d("Speed limit listener set")
        visualNavigator.speedLimitListener = SpeedLimitListener { speedLimitData ->


            Timber.d("Speed limit " + speedLimitData.speedLimitInMetersPerSecond)

            // Converts m/s to km/h and rounds. For example, 13.89 m/s × 3.6 = 50.004, which
            // becomes 50. A missing effective limit becomes 0.
            val newSpeedLimitInKmh = ((speedLimitData.effectiveSpeedLimitInMetersPerSecond()?.times(3.6))?.roundToInt()
                    ?: 0)

            // Data is published only when the rounded limit changes. mPreviousNavigationData was
            // just made to refer to the current object, so the new limit is written into
            // mCurrentNavigationData before it is sent.
            if (newSpeedLimitInKmh != mCurrentNavigationData.speedLimit) {

                mPreviousNavigationData = mCurrentNavigationData

                mPreviousNavigationData.speedLimit = newSpeedLimitInKmh
                visualNavigator.route?.let { dataDelegate?.onUpdateNavigationData(mCurrentNavigationData, it) }
            }
        }
        visualNavigator.maneuverViewLaneAssistanceListener =
                ManeuverViewLaneAssistanceListener { maneuverViewLaneAssistance ->
                    val lanesForNextManeuver = maneuverViewLaneAssistance.lanesForNextManeuver
                    // Lane assistance is only logged and does not feed into the published data.
                    logLaneRecommendations(lanesForNextManeuver)

                    val lanesForNextNextManeuver =
                            maneuverViewLaneAssistance.lanesForNextNextManeuver
                    if (lanesForNextNextManeuver.isNotEmpty()) {
                        Timber.d("Attention, the next next maneuver is very close.")
                        Timber.d("Please take the following lane(s) after the next maneuver: ")
                        logLaneRecommendations(lanesForNextNextManeuver)
                    }
                }

    }

    /**
     * Detaches the main listeners from the navigator. The safety camera, speed limit, event text
     * and lane listeners installed in setupListeners stay attached.
     */
    fun removeListeners() {
        visualNavigator.routeProgressListener = null
        visualNavigator.routeDeviationListener = null
        visualNavigator.destinationReachedListener = null
        visualNavigator.milestoneStatusListener = null
        visualNavigator.maneuverNotificationListener = null
    }

    /**
     * Trims the remaining GPX track points as the user advances. Nothing happens unless there are
     * segment ids, at least two track points, a span segment id, an imported route and a current
     * location. Trimming only happens while the current span's segment belongs to the imported
     * track.
     */
    private fun updateGpxProgress(routeProgress: RouteProgress) {
        val gpxPoints = NavigatorMap.sharedInstance.trackPointsList
        val sectionIndex = routeProgress.sectionIndex
        val spanIndex = routeProgress.spanIndex

        val section = visualNavigator.route?.sections?.get(sectionIndex)
        val span = section?.spans?.get(spanIndex)
        val currentLocation = NavigatorMap.sharedInstance.myLocation
        val currentLocationCoord = currentLocation?.coordinates
        val segmentId = span?.segmentReference?.segmentId
        val segmentIdList = NavigatorMap.sharedInstance.segmentIds
        val currentImportedRoute = NavigatorMap.sharedInstance.importedGpxRoute

        if (!segmentIdList.isNullOrEmpty() && !gpxPoints.isNullOrEmpty() && gpxPoints.size >= 2 && !segmentId.isNullOrEmpty() && currentImportedRoute != null && currentLocationCoord != null) {
            val routeContainsTrackingPoint = segmentIdList.contains(segmentId)
            // Despite the name, this is the distance to the first remaining track point only.
            val distanceFromAnyGpxPoint = currentLocationCoord.distanceTo(gpxPoints.first().coordinates)

            if (routeContainsTrackingPoint) {

                // Far from the next track point: catch up by index, otherwise drop the nearby points
                if (distanceFromAnyGpxPoint > 200.0) {
                    // More than 200 m away from the next point, the nearest vertex of the imported
                    // route is used to skip ahead. Subtracting droppedTrackPoints converts that
                    // vertex index into an index into the already shortened list.
                    val startingPointIndex = currentImportedRoute.geometry.getNearestIndexTo(currentLocationCoord).toInt() - droppedTrackPoints
                    NavigatorMap.sharedInstance.trackPointsList = removeTravelledGpxLocations(startingPointIndex)
                } else {
                    NavigatorMap.sharedInstance.trackPointsList = removeTravelledGpxLocations(currentLocationCoord)
                }
            }
        }
    }

    /**
     * Keeps the points after index and drops the rest. For example, with 10 points and index 5,
     * subList(6, 9) keeps 3 points and droppedTrackPoints grows by 7. The upper bound is
     * exclusive, so the final point is left out as well. Index 0 or below, index at or past the
     * end, or a result that would be empty all return an empty list.
     */
    private fun removeTravelledGpxLocations(index: Int): List<Location> {
        Timber.d("[GA] Gpx points catchup removal")
        val points = NavigatorMap.sharedInstance.trackPointsList

        if (points.isNullOrEmpty() || index <= 0 || index >= points.size) {
            Timber.d("[GA] Returning empty list index $index and trackpoints size ${points?.size}")
            return emptyList()
        }

        Timber.d("[GA] Returning the sublist of points")

        val result = if (index + 1 < points.size - 1) {
            points.subList(index + 1, points.size - 1).also { newList ->
                Timber.d("[GA] Original trackpoints size ${points.size} New trackpoints size ${newList.size}")
                droppedTrackPoints += points.size - newList.size
                Timber.d("[GA] Dropped points $droppedTrackPoints")
            }
        } else {
            emptyList()
        }

        return result
    }

    /**
     * Drops the leading points that lie within the dynamic range of the current position, and
     * keeps every point from the first one outside it onward, even if a later point lies close
     * again.
     */
    private fun removeTravelledGpxLocations(currCoordinates: GeoCoordinates): List<Location> {
        Timber.d("[GA] Gpx points iterative removal")

        val points = NavigatorMap.sharedInstance.trackPointsList
        if (points.isNullOrEmpty()) {
            Timber.d("[GA] Returning empty list")
            return emptyList()
        }

        // The range is the distance covered in 1.5 seconds at the current speed, never less than
        // 10 m.
        val dynamicRange = calculateDynamicDistanceThreshold(1.5)
        Timber.d("[GA] Dynamic range $dynamicRange")

        // Drops the leading points within range, keeps everything from the first point outside it
        var filtering = false
        val filteredPoints = points.filter { pt ->
            if (filtering) {
                true
            } else {
                val shouldKeep = currCoordinates.distanceTo(pt.coordinates) >= dynamicRange
                if (shouldKeep) filtering = true
                shouldKeep
            }
        }.toMutableList()

        Timber.d("[GA] Original list size ${points.size} new list size ${filteredPoints.size}")
        droppedTrackPoints += points.size - filteredPoints.size
        Timber.d("[GA] Dropped points $droppedTrackPoints")


        return filteredPoints
    }

    /**
     * With no location the threshold is 10 m. For example, 20 m/s × 1.5 s gives 30 m, while 5 m/s
     * gives 7.5 m and is raised to 10 m.
     */
    private fun calculateDynamicDistanceThreshold(seconds: Double): Double {
        val speed = NavigatorMap.sharedInstance.myLocation?.speedInMetersPerSecond ?: return 10.0

        val calculatedDistance = speed * seconds

        return if (calculatedDistance < 10.0) 10.0 else calculatedDistance
    }

    private fun logLaneRecommendations(maneuverViewLaneAssistance: List<Lane>) {
        for ((i, lane) in maneuverViewLaneAssistance.withIndex()) {
            if (lane.recommendationState == LaneRecommendationState.RECOMMENDED) {
                Timber.d("Lane $i leads to next maneuver, but not to the next next maneuver.")
            }
            if (lane.recommendationState == LaneRecommendationState.HIGHLY_RECOMMENDED) {
                Timber.d("Lane $i leads to next maneuver and eventually to the next next maneuver.")
            }
            if (lane.recommendationState == LaneRecommendationState.NOT_RECOMMENDED) {
                Timber.d("Do not take lane $i to follow the route.")
            }
        }
    }

    /**
     * Rebuilds the dashboard data from one progress update. The last section's progress gives the
     * time and distance to the final destination. The first two maneuver progresses give the next
     * and after-next maneuvers. The icon pair is then chosen by whichever case applies first:
     * final destination, a camera ahead, a long straight stretch, or the normal case.
     */
    private fun updateNavigationData(routeProgress: RouteProgress) {
        Timber.d("TurnByTurn updateNavigationData")

        val sectionProgressList = routeProgress.sectionProgress

        val distanceToArrivalInSeconds = sectionProgressList[sectionProgressList.size - 1].remainingDuration.toSeconds()
        val distanceToArrivalInMeters = sectionProgressList[sectionProgressList.size - 1].remainingDistanceInMeters

        val maneuverProgress = routeProgress.maneuverProgress

        // Assumes at least one maneuver progress entry, because index 0 is read directly. The
        // after-next entry is null when fewer than two entries exist.
        val nextTwoManeuverProgress = maneuverProgress[0]

        val followingTwoManeuverProgress = if (maneuverProgress.size < 2) null else maneuverProgress.getOrNull(1)

        val nextTwoManeuver = nextTwoManeuverProgress?.maneuverIndex?.let { visualNavigator.getManeuver(it) }
        val nextTwoManeuverRemainingDistance = nextTwoManeuverProgress?.remainingDistanceInMeters ?: 0

        val followingTwoManeuver = followingTwoManeuverProgress?.maneuverIndex?.let { visualNavigator.getManeuver(it) }
        val followingTwoManeuverRemainingDistance = followingTwoManeuverProgress?.remainingDistanceInMeters ?: 0

        with(mCurrentNavigationData) {
            mPreviousNavigationData = this
            nextManeuver = nextTwoManeuver
            afterNextManeuver = followingTwoManeuver
            // The exit number is stored before any icon is chosen, because
            // getRoundaboutAppManeuverIcon reads roundAboutExitNumber. If the after-next maneuver
            // is a roundabout its exit number wins, otherwise the next maneuver's is used.
            roundAboutExitNumber = if (followingTwoManeuver?.action?.isRoundabout() == true) {
                exitNumberForRoundabout(followingTwoManeuver)
            } else {
                exitNumberForRoundabout(nextTwoManeuver)
            }


            this.rerouting = this@TurnByTurnManager.isRerouting

            this.nextManeuverIcon = getApplicationManeuverIcon(nextTwoManeuver, nextTwoManeuverProgress.maneuverIndex)
            Timber.d("Next Maneuver Icon: ${this.nextManeuverIcon}")

            // When the final destination is still at least GO_STRAIGHT_DISTANCE_END away, the
            // icons become keep-straight followed by the destination. For example, at 400 m the
            // next icon is keep-straight and the destination shows as the after-next item at 400
            // m. Closer than that, only the destination icon remains.
            if (this.nextManeuverIcon == APPLICATION_ICON_CODE_FINAL_DESTINATION) {
                this.afterNextManeuverIcon = 0
                this.distanceToAfterNextManeuver = 0
                if (nextTwoManeuverRemainingDistance >= GO_STRAIGHT_DISTANCE_END) {
                    this.nextManeuverIcon = APPLICATION_ICON_CODE_KEEP_STRAIGHT
                    this.afterNextManeuverIcon = APPLICATION_ICON_CODE_FINAL_DESTINATION
                    this.distanceToAfterNextManeuver = nextTwoManeuverRemainingDistance
                }
            } else if (speedCameraDetected) {

                Timber.d("Camera write icon and distance")

                this.afterNextManeuverIcon = APPLICATION_ICON_CODE_SPEED_CAMERA

                // Live distance to the camera is the remaining trip distance minus the stored
                // value, floored at 0. For example, 2800 − 2500 = 300 m.
                this.distanceToAfterNextManeuver = max(0, (distanceToArrivalInMeters - distanceFromSpeedCameraToArrival).toInt())
                Timber.d("Camera distance calced $distanceToAfterNextManeuver")
            } else {
                // When the next maneuver is at least GO_STRAIGHT_DISTANCE away, keep-straight is
                // shown first and the real maneuver moves to the after-next slot, with distance 0.
                if (nextTwoManeuverRemainingDistance >= GO_STRAIGHT_DISTANCE) {
                    this.nextManeuverIcon = APPLICATION_ICON_CODE_KEEP_STRAIGHT
                    this.afterNextManeuverIcon = getApplicationManeuverIcon(nextTwoManeuver, nextTwoManeuverProgress.maneuverIndex)
                    this.distanceToAfterNextManeuver = 0

                    Timber.d("After Next Maneuver Icon: ${this.afterNextManeuverIcon}")
                } else {
                    this.afterNextManeuverIcon = getApplicationManeuverIcon(followingTwoManeuver, followingTwoManeuverProgress?.maneuverIndex)
                    Timber.d("After Next Maneuver Icon: ${this.afterNextManeuverIcon}")
                    // If the following maneuver reports 0 m, the next maneuver's distance is shown
                    // instead. A roundabout as the following maneuver blanks the after-next slot
                    // with icon 0 and distance -1.
                    this.distanceToAfterNextManeuver = if (followingTwoManeuverRemainingDistance == 0) nextTwoManeuverRemainingDistance else followingTwoManeuverRemainingDistance
                    if (followingTwoManeuver?.action?.isRoundabout() == true) {
                        this.afterNextManeuverIcon = 0
                        this.distanceToAfterNextManeuver = -1
                    }
                }
            }
            this.distanceToNextManeuver = nextTwoManeuverRemainingDistance
            // Converts seconds to whole minutes by integer division, so 359 s becomes 5.
            this.timeToArrival = distanceToArrivalInSeconds.toInt() / 60
            this.distanceToArrival = distanceToArrivalInMeters

            // When there is no destination address, an empty default is passed. The Latin variant
            // is only recomputed when there is no next maneuver or its road name is not Latin.
            // Otherwise addressInLatin keeps its earlier value.
            this.address = getAddressFromCurrentManeuver(nextTwoManeuver, followingTwoManeuver, mDestinationAddress
                    ?: "", nextTwoManeuverRemainingDistance)
            if (nextTwoManeuver == null || !nextTwoManeuver.isLatinRoadName) {
                this.addressInLatin = getAddressFromCurrentManeuver(nextTwoManeuver, followingTwoManeuver, mDestinationAddress
                        ?: "", nextTwoManeuverRemainingDistance, true)
            }
        }
        Timber.d("ETA: $distanceToArrivalInSeconds, address: ${mCurrentNavigationData.address}, address in Latin: ${mCurrentNavigationData.addressInLatin}, timeToArrival: ${mCurrentNavigationData.timeToArrival}, distanceToArrival: ${mCurrentNavigationData.distanceToArrival},distanceToNextManeuver: ${mCurrentNavigationData.distanceToNextManeuver}")

        // Publishes only while the navigator still holds a route, so updates that arrive after
        // reset are not sent.
        visualNavigator.route?.let { dataDelegate?.onUpdateNavigationData(mCurrentNavigationData, it) }
    }

    /**
     * Chooses the address text for the next maneuver. With no maneuver it returns the default.
     * More than GO_STRAIGHT_DISTANCE away it returns the road name. An arrival returns the
     * default. An exit returns the exit sign text followed by the next address with no separator.
     * Every other action returns the following maneuver's address.
     */
    private fun getAddressFromCurrentManeuver(
            currentManeuver: Maneuver?,
            nextManeuver: Maneuver?,
            defaultValue: String,
            distanceToNextManeuver: Int,
            getLatinAddress: Boolean = false): String? {
        // Called for its side effect on tempPreferredLocale as well as for the locale list used
        // for the exit sign texts.
        val preferredLocales = setLatinPreferredLocale(currentManeuver, nextManeuver, getLatinAddress)


        var calculatedAddress: String? = ""

        if (currentManeuver == null) {
            return defaultValue
        }

        if (distanceToNextManeuver > GO_STRAIGHT_DISTANCE) {
            calculatedAddress = currentManeuver.calculateRoadName(nextManeuver, getLatinAddress)
            return calculatedAddress
        }

        if (currentManeuver.action == ManeuverAction.ARRIVE) {
            calculatedAddress = defaultValue
        } else if (currentManeuver.action == ManeuverAction.RIGHT_EXIT || currentManeuver.action == ManeuverAction.LEFT_EXIT) {


            calculatedAddress += currentManeuver.exitSignTexts.getPreferredValueForLocales(preferredLocales)

            val currentCalculatedAddress = calculateNextAddress(currentManeuver, nextManeuver, getLatinAddress)
            if (!currentCalculatedAddress.isNullOrEmpty()) {
                calculatedAddress += currentCalculatedAddress
            }
        } else {
            // Every other action shows the address from the following maneuver alone.
            return calculateNextAddress(null, nextManeuver, getLatinAddress)
        }

        Timber.d("Calculated Address: $calculatedAddress")
        return calculatedAddress
    }

    /**
     * Returns the first non-empty option in this order: the current road's number and name as
     * "number-name", its name, its number, then the same three for nextManeuver, else an empty
     * string. For example, a number "A1" with a name "Ring" gives "A1-Ring".
     */
    private fun Maneuver.calculateRoadName(nextManeuver: Maneuver?, getLatinObject: Boolean = false): String? {
        Timber.d("calculate road name")
        var calculatedAddress: String? = ""
        val preferredLocales = setLatinPreferredLocale(this, nextManeuver, getLatinObject)
        val currentName = this.roadTexts?.names?.getPreferredValueForLocales(preferredLocales)
        val currentHouseNumber = this.roadTexts?.numbersWithDirection?.getPreferredValueForLocales(preferredLocales)
        val nextName = nextManeuver?.roadTexts?.names?.getPreferredValueForLocales(preferredLocales)
        val nextHouseNumber = nextManeuver?.roadTexts?.numbersWithDirection?.getPreferredValueForLocales(preferredLocales)

        if (!currentName.isNullOrEmpty() && !currentHouseNumber.isNullOrEmpty()) {
            calculatedAddress = "$currentHouseNumber-$currentName"
            return calculatedAddress
        }
        if (!currentName.isNullOrEmpty()) {
            calculatedAddress = currentName
            return calculatedAddress
        }
        if (!currentHouseNumber.isNullOrEmpty()) {
            calculatedAddress = currentHouseNumber
            return calculatedAddress
        }
        if (!nextName.isNullOrEmpty() && !nextHouseNumber.isNullOrEmpty()) {
            calculatedAddress = "$nextHouseNumber-$nextName"
            return calculatedAddress
        }
        if (!nextName.isNullOrEmpty()) {
            calculatedAddress = nextName
            return calculatedAddress
        }
        if (!nextHouseNumber.isNullOrEmpty()) {
            calculatedAddress = nextHouseNumber
            return calculatedAddress
        }

        return calculatedAddress
    }

    /**
     * Uses the same precedence as calculateRoadName but with a " - " separator, and adds a third
     * tier from afterNextManeuver's upcoming road texts. It returns an empty string when every
     * candidate is empty.
     */
    private fun calculateNextAddress(nextManeuver: Maneuver?, afterNextManeuver: Maneuver?, getLatinObject: Boolean = false): String? {
        Timber.d("calculate next address")
        var calculatedAddress: String?
        val preferredLocales = setLatinPreferredLocale(nextManeuver, afterNextManeuver, getLatinObject)
        val currentName = nextManeuver?.roadTexts?.names?.getPreferredValueForLocales(preferredLocales)
        val currentHouseNumber = nextManeuver?.roadTexts?.numbersWithDirection?.getPreferredValueForLocales(preferredLocales)
        val nextName = afterNextManeuver?.roadTexts?.names?.getPreferredValueForLocales(preferredLocales)
        val nextHouseNumber = afterNextManeuver?.roadTexts?.numbersWithDirection?.getPreferredValueForLocales(preferredLocales)
        val day1AfterNextUpcomingRoadName = afterNextManeuver?.nextRoadTexts?.names?.getPreferredValueForLocales(preferredLocales)
        val day1AfterNextUpcomingHouseNumber = afterNextManeuver?.nextRoadTexts?.numbersWithDirection?.getPreferredValueForLocales(preferredLocales)

        if (!currentName.isNullOrEmpty() && !currentHouseNumber.isNullOrEmpty()) {
            calculatedAddress = "$currentHouseNumber - $currentName"
            return calculatedAddress
        } else if (!currentName.isNullOrEmpty()) {
            calculatedAddress = currentName
            return calculatedAddress
        } else if (!currentHouseNumber.isNullOrEmpty()) {
            calculatedAddress = currentHouseNumber
            return calculatedAddress
        }

        if (!nextName.isNullOrEmpty() && !nextHouseNumber.isNullOrEmpty()) {
            calculatedAddress = "$nextHouseNumber - $nextName"
            return calculatedAddress
        } else if (!nextName.isNullOrEmpty()) {
            calculatedAddress = nextName
            return calculatedAddress
        } else if (!nextHouseNumber.isNullOrEmpty()) {
            calculatedAddress = nextHouseNumber
            return calculatedAddress
        }

        if (!day1AfterNextUpcomingRoadName.isNullOrEmpty() && !day1AfterNextUpcomingHouseNumber.isNullOrEmpty()) {
            calculatedAddress = "$day1AfterNextUpcomingHouseNumber - $day1AfterNextUpcomingRoadName"
            return calculatedAddress
        } else if (!day1AfterNextUpcomingRoadName.isNullOrEmpty()) {
            calculatedAddress = day1AfterNextUpcomingRoadName
            return calculatedAddress
        } else if (!day1AfterNextUpcomingHouseNumber.isNullOrEmpty()) {
            calculatedAddress = day1AfterNextUpcomingHouseNumber
            return calculatedAddress
        }

        calculatedAddress = ""
        return calculatedAddress
    }

    // Picks the locale for the road texts: the maneuver's Latin locale when a Latin address is wanted
    // and none was chosen yet, otherwise the device locale
    private fun setLatinPreferredLocale(
            currentManeuver: Maneuver?,
            nextManeuver: Maneuver?,
            getLatinObject: Boolean
    ): List<Locale?> {
        // A Latin request keeps an already chosen non-default locale. It picks the Latin locale of
        // the current maneuver, or of the next one, only when nothing non-default is cached. A
        // non-Latin request always resets the cache to the device default, so a Latin call that
        // follows it picks again.
        if (getLatinObject && (tempPreferredLocale == null || tempPreferredLocale == Locale.getDefault())) {
            tempPreferredLocale = (currentManeuver ?: nextManeuver)?.latinLocale ?: Locale.getDefault()
        } else if (!getLatinObject) {
            tempPreferredLocale = Locale.getDefault()
        }

        if (getLatinObject) {
            Timber.d("[Gas Station] $tempPreferredLocale")
        }

        // Always a single-element list holding the cached locale.
        return listOf(tempPreferredLocale)
    }

    /**
     * Rerouting overrides everything with the recalculation icon. A null maneuver yields the start
     * icon. An arrival yields the final-destination icon only when it is the last maneuver of
     * mCurrentRoute, and the start icon otherwise. Other actions go through getIconIdForDashboard.
     */
    private fun getApplicationManeuverIcon(maneuver: Maneuver?, maneuverIndex: Int?): Int {
        var applicationIconCode = APPLICATION_ICON_CODE_START_NAVIGATION
        Timber.d("get maneuver icon for ${maneuver?.action} with value ${maneuver?.action?.value}")
        if (isRerouting) {
            applicationIconCode = APPLICATION_ICON_CODE_ROUTE_RECALCULATION
        } else {
            maneuver?.let {
                // The first maneuver whose action value is positive clears startingNavigation for
                // the rest of the session.
                if (maneuver.action.value > 0) startingNavigation = false

                if (startingNavigation) {
                    applicationIconCode = APPLICATION_ICON_CODE_START_NAVIGATION
                } else if (maneuver.action.value == ManeuverAction.DEPART.value) {
                    applicationIconCode = APPLICATION_ICON_CODE_START_NAVIGATION
                } else if (maneuver.action.value == ManeuverAction.ARRIVE.value) {
                    applicationIconCode = if (checkIfLastManeuver(maneuverIndex))
                        APPLICATION_ICON_CODE_FINAL_DESTINATION
                    else
                        APPLICATION_ICON_CODE_START_NAVIGATION
                } else {
                    applicationIconCode = getIconIdForDashboard(maneuver.action.value, maneuver.roundaboutAngleInDegrees)
                }
            }
        }

        return applicationIconCode
    }

    /**
     * Maneuver indices run across all sections, so the last index is the total count minus one.
     * For example, sections with 4 and 6 maneuvers give a total of 10, and index 9 is the last.
     * With no route the total is 0.
     */
    private fun checkIfLastManeuver(maneuverIndex: Int?): Boolean {
        var isLast = false
        var totalMan = 0
        mCurrentRoute?.sections?.forEach {
            totalMan += it.maneuvers.size
        }
        Timber.d("checkIfLastManeuver totalMan = $totalMan")
        isLast = maneuverIndex != null && maneuverIndex == totalMan - 1
        Timber.d("checkIfLastManeuver result = $isLast")
        return isLast
    }

    // Maps a HERE maneuver action value to the dashboard icon code
    private fun getIconIdForDashboard(id: Int, roundaboutAngle: Double?) =
            when (id) {
                0 -> 43
                1 -> 44
                2 -> 3
                3 -> 12
                4 -> 11
                5 -> 10
                6 -> 1
                7 -> 5
                8 -> 6
                9 -> 7
                10 -> 2
                11 -> 16
                12 -> 15
                13 -> 14
                14 -> 13
                15 -> 9
                16 -> 8
                17 -> 4
                18 -> 14
                19 -> 13
                20 -> 45
                in 21..48 -> getRoundaboutAppManeuverIcon(roundaboutAngle)
                else -> {
                    0
                }
            }

    /**
     * Only exits 1 to 8 on each side have entries in mApplicationIconCodeMap. Any other key gives
     * -1.
     */
    private fun getRoundaboutManeuverIconId(hereIconId: Int): Int {
        return mApplicationIconCodeMap[hereIconId] ?: -1
    }

    /**
     * Sorts the roundabout angle into 45-degree buckets: a negative angle selects the left-hand
     * icons and the magnitude selects the exit bucket. For example, -95 gives left and 95, which
     * falls in the 67–112 bucket and yields the LEFT_ROUNDABOUT_EXIT2 code. A null angle gives 0.
     */
    private fun getRoundaboutAppManeuverIcon(angle: Double?): Int {
        if (angle == null) return 0

        var abs = angle
        val left = abs < 0

        abs = abs.absoluteValue

        // For a first exit, an angle above 200 is mirrored to 360 minus the angle. For example,
        // 300 becomes 60 and so falls in the first-exit bucket.
        if (mCurrentNavigationData.roundAboutExitNumber == 1 && abs > 200) {
            abs = (360 - abs).absoluteValue
        }

        return when {
            abs < 22.5 || abs > 337.5 -> {
                if (left) {
                    getRoundaboutManeuverIconId(ManeuverAction.LEFT_ROUNDABOUT_EXIT8.value)
                } else {
                    getRoundaboutManeuverIconId(ManeuverAction.RIGHT_ROUNDABOUT_EXIT8.value)
                }
            }
            abs > 23 && abs <= 67 -> {
                if (left) {
                    getRoundaboutManeuverIconId(ManeuverAction.LEFT_ROUNDABOUT_EXIT1.value)
                } else {
                    getRoundaboutManeuverIconId(ManeuverAction.RIGHT_ROUNDABOUT_EXIT1.value)
                }
            }
            abs > 67 && abs <= 112 -> {
                if (left) {
                    getRoundaboutManeuverIconId(ManeuverAction.LEFT_ROUNDABOUT_EXIT2.value)
                } else {
                    getRoundaboutManeuverIconId(ManeuverAction.RIGHT_ROUNDABOUT_EXIT2.value)
                }
            }
            abs > 112 && abs <= 157 -> {
                if (left) {
                    getRoundaboutManeuverIconId(ManeuverAction.LEFT_ROUNDABOUT_EXIT3.value)
                } else {
                    getRoundaboutManeuverIconId(ManeuverAction.RIGHT_ROUNDABOUT_EXIT3.value)
                }
            }
            abs > 157 && abs <= 202 -> {
                if (left) {
                    getRoundaboutManeuverIconId(ManeuverAction.LEFT_ROUNDABOUT_EXIT4.value)
                } else {
                    getRoundaboutManeuverIconId(ManeuverAction.RIGHT_ROUNDABOUT_EXIT4.value)
                }
            }
            abs > 202 && abs <= 247 -> {
                if (left) {
                    getRoundaboutManeuverIconId(ManeuverAction.LEFT_ROUNDABOUT_EXIT5.value)
                } else {
                    getRoundaboutManeuverIconId(ManeuverAction.RIGHT_ROUNDABOUT_EXIT5.value)
                }
            }
            abs > 247 && abs <= 292 -> {
                if (left) {
                    getRoundaboutManeuverIconId(ManeuverAction.LEFT_ROUNDABOUT_EXIT6.value)
                } else {
                    getRoundaboutManeuverIconId(ManeuverAction.RIGHT_ROUNDABOUT_EXIT6.value)
                }
            }
            abs > 292 && abs <= 337 -> {
                if (left) {
                    getRoundaboutManeuverIconId(ManeuverAction.LEFT_ROUNDABOUT_EXIT7.value)
                } else {
                    getRoundaboutManeuverIconId(ManeuverAction.RIGHT_ROUNDABOUT_EXIT7.value)
                }
            }
            else -> 0
        }
    }

    /**
     * Covers exits 1 to 12 on both sides. The combined array is rebuilt on every call.
     */
    private fun ManeuverAction.isRoundabout() =
            arrayOf(*roundaboutRHIconArray, *roundaboutLHIconArray).contains(this)

    /**
     * Counts from the first-exit action of the matching side. For example, an action whose value
     * is two above RIGHT_ROUNDABOUT_EXIT1 gives 3. Non-roundabout actions and null give 0.
     */
    private fun exitNumberForRoundabout(maneuver: Maneuver?): Int {
        if (maneuver == null)
            return 0

        val isRightRoundabout = maneuver.action in roundaboutRHIconArray
        val isLeftRoundabout = maneuver.action in roundaboutLHIconArray

        return if (isRightRoundabout || isLeftRoundabout) {
            var exitNumber = ManeuverAction.RIGHT_ROUNDABOUT_EXIT1.value
            if (isLeftRoundabout)
                exitNumber = ManeuverAction.LEFT_ROUNDABOUT_EXIT1.value

            maneuver.action.value - exitNumber + 1
        } else {
            0
        }
    }

    /**
     * Session state that the start, pause and stop methods store in runningState.
     */
    enum class NavigationState {
        IDLE, RUNNING, PAUSED;

        val isIdle: Boolean
            get() = this == IDLE

        val isRunning: Boolean
            get() = this == RUNNING

        val isPausing: Boolean
            get() = this == PAUSED
    }

    /**
     * Lifecycle callbacks. The start, pause, stop and stopover events are raised from this class
     * with the values passed to those methods.
     */
    interface NavigationDelegate {
        fun onStopoverReached(position: Int, milestoneStatus: MilestoneStatus)
        fun onReroutingResult(error: RoutingError?, routeList: List<Route>?)
        fun onNavigationStopped(isFinished: Boolean)
        fun onNavigationPaused(route: Route)
        fun onNavigationStarted(isResume: Boolean)
    }

    /**
     * Single receiver of the published NavigationData, always paired with the navigator's current
     * route.
     */
    interface NavigationDataDelegate {
        fun onUpdateNavigationData(navigationData: NavigationData, route: Route)
    }

    companion object {
        /**
         * Base reroute threshold in meters, scaled by speed and GPS accuracy in the deviation
         * listener.
         */
        private const val DEVIATION_METERS_FOR_RECALCULATION = 30.0
        private const val REFRESH_RATE_MANEUVER_DATA: Long = 400
        private const val SIMULATION_SPEED_MS: Long = 25
        /**
         * Distances in meters. Beyond GO_STRAIGHT_DISTANCE the next maneuver is shown after a
         * keep-straight icon, and GO_STRAIGHT_DISTANCE_END is the same cut-off used for the final
         * destination.
         */
        private const val GO_STRAIGHT_DISTANCE = 2_000
        private const val GO_STRAIGHT_DISTANCE_END = 150

        private const val APPLICATION_ICON_CODE_KEEP_STRAIGHT = 1
        private const val APPLICATION_ICON_CODE_START_NAVIGATION = 200
        private const val APPLICATION_ICON_CODE_ROUTE_WAYPOINT = 200
        private const val APPLICATION_ICON_CODE_FINAL_DESTINATION = 201
        private const val APPLICATION_ICON_CODE_ROUTE_RECALCULATION = 203
        private const val APPLICATION_ICON_CODE_SPEED_CAMERA = 204

        private val roundaboutRHIconArray = arrayOf(
                ManeuverAction.RIGHT_ROUNDABOUT_EXIT1,
                ManeuverAction.RIGHT_ROUNDABOUT_EXIT2,
                ManeuverAction.RIGHT_ROUNDABOUT_EXIT3,
                ManeuverAction.RIGHT_ROUNDABOUT_EXIT4,
                ManeuverAction.RIGHT_ROUNDABOUT_EXIT5,
                ManeuverAction.RIGHT_ROUNDABOUT_EXIT6,
                ManeuverAction.RIGHT_ROUNDABOUT_EXIT7,
                ManeuverAction.RIGHT_ROUNDABOUT_EXIT8,
                ManeuverAction.RIGHT_ROUNDABOUT_EXIT9,
                ManeuverAction.RIGHT_ROUNDABOUT_EXIT10,
                ManeuverAction.RIGHT_ROUNDABOUT_EXIT11,
                ManeuverAction.RIGHT_ROUNDABOUT_EXIT12)

        private val roundaboutLHIconArray = arrayOf(
                ManeuverAction.LEFT_ROUNDABOUT_EXIT1,
                ManeuverAction.LEFT_ROUNDABOUT_EXIT2,
                ManeuverAction.LEFT_ROUNDABOUT_EXIT3,
                ManeuverAction.LEFT_ROUNDABOUT_EXIT4,
                ManeuverAction.LEFT_ROUNDABOUT_EXIT5,
                ManeuverAction.LEFT_ROUNDABOUT_EXIT6,
                ManeuverAction.LEFT_ROUNDABOUT_EXIT7,
                ManeuverAction.LEFT_ROUNDABOUT_EXIT8,
                ManeuverAction.LEFT_ROUNDABOUT_EXIT9,
                ManeuverAction.LEFT_ROUNDABOUT_EXIT10,
                ManeuverAction.LEFT_ROUNDABOUT_EXIT11,
                ManeuverAction.LEFT_ROUNDABOUT_EXIT12
        )
    }

    /**
     * Only speed, red-light, and combined red-light and speed cameras trigger the camera display.
     * Other camera types clear it.
     */
    private fun SafetyCameraType.isAlterableSafetyCameraType(): Boolean {
        return (this == SafetyCameraType.RED_LIGHT ||
                this == SafetyCameraType.RED_LIGHT_AND_SPEED ||
                this == SafetyCameraType.SPEED)
    }
}
