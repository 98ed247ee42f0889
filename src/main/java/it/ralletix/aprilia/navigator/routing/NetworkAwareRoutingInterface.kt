/*
 * Sends route requests to the online engine when there is connectivity and to the offline engine
 * when there is not, and repeats a request offline when it ends in a timeout or an unreachable
 * server. calculateRoute and returnToRoute keep their arguments in shared fields, together with
 * the isCalcRoute flag. Each request's callback restores those fields and then calls
 * onRouteCalculated, which either starts the offline retry or forwards the result to the caller's
 * stored callback. The retry gets the caller's callback directly, so its result bypasses this
 * class, and importRoute always uses the online engine.
 */
package it.ralletix.aprilia.navigator.routing

import android.content.Context
import com.elnobex.utils.network.hasConnectivity
import com.here.sdk.core.Location
import com.here.sdk.core.errors.InstantiationErrorException
import com.here.sdk.core.threading.TaskHandle
import com.here.sdk.routing.CalculateRouteCallback
import com.here.sdk.routing.CarOptions
import com.here.sdk.routing.OfflineRoutingEngine
import com.here.sdk.routing.Route
import com.here.sdk.routing.RoutingEngine
import com.here.sdk.routing.RoutingError
import com.here.sdk.routing.RoutingInterface
import com.here.sdk.routing.Waypoint

/**
 * Each request wraps this object's callback so that timeouts can be retried offline before
 * results are forwarded.
 */
class NetworkAwareRoutingInterface(private val context: Context) : CalculateRouteCallback {

    private lateinit var onlineRoutingEngine: RoutingEngine
    private lateinit var offlineRoutingEngine: OfflineRoutingEngine
    /**
     * Chosen once, from connectivity at construction. Only returnToRoute uses it, while
     * calculateRoute asks getRoutingEngine on every call.
     */
    private lateinit var routingEngine: RoutingInterface

    /**
     * An engine construction failure is rethrown unchecked, so construction fails outright instead
     * of leaving a lateinit engine unset.
     */
    init {
        try {
            onlineRoutingEngine = RoutingEngine()
            offlineRoutingEngine = OfflineRoutingEngine()
            routingEngine = this.getRoutingEngine()
        } catch (instantiationErrorException: InstantiationErrorException) {
            throw RuntimeException("Initialization failed: " + instantiationErrorException.message)
        }
    }

    private fun getRoutingEngine(): RoutingInterface =
        if (context.hasConnectivity()) onlineRoutingEngine else offlineRoutingEngine

    /**
     * True when the result being handled belongs to calculateRoute and false for returnToRoute;
     * onRouteCalculated uses it to choose which cached data to read.
     */
    private var isCalcRoute: Boolean = false

    data class CachedCalculateRouteData(
        val waypoints: List<Waypoint>,
        val options: CarOptions,
        val callback: CalculateRouteCallback
    )

    private var cachedCalcRouteData: CachedCalculateRouteData? = null

    fun calculateRoute(
        waypoints: List<Waypoint>,
        options: CarOptions,
        callback: CalculateRouteCallback
    ): TaskHandle {
        // Each request restores its own data before its result is handled, so the fallback and
        // the forwarding see this request.
        val data = CachedCalculateRouteData(waypoints, options, callback)
        cachedCalcRouteData = data
        isCalcRoute = true
        return this.getRoutingEngine().calculateRoute(waypoints, options, CalculateRouteCallback { error, routes ->
            cachedCalcRouteData = data
            isCalcRoute = true
            onRouteCalculated(error, routes)
        })
    }

    data class CachedReturnToRouteData(
        val route: Route,
        val startingPoint: Waypoint,
        val lastTraveledSectionIndex: Int,
        val traveledDistanceOnLastSectionInMeters: Int,
        val callback: CalculateRouteCallback
    )

    private var cachedReturnToRouteData: CachedReturnToRouteData? = null

    fun returnToRoute(
        route: Route,
        startingPoint: Waypoint,
        lastTraveledSectionIndex: Int,
        traveledDistanceOnLastSectionInMeters: Int,
        callback: CalculateRouteCallback
    ): TaskHandle {
        val data = CachedReturnToRouteData(
            route,
            startingPoint,
            lastTraveledSectionIndex,
            traveledDistanceOnLastSectionInMeters,
            callback
        )
        cachedReturnToRouteData = data
        // Both request kinds share this flag, so it has to be set together with the cache for
        // onRouteCalculated to read the matching data.
        isCalcRoute = false
        return routingEngine.returnToRoute(
            route,
            startingPoint,
            lastTraveledSectionIndex,
            traveledDistanceOnLastSectionInMeters,
            CalculateRouteCallback { error, routes ->
                cachedReturnToRouteData = data
                isCalcRoute = false
                onRouteCalculated(error, routes)
            }
        )
    }


    fun importRoute(
        locations: List<Location>,
        carOptions: CarOptions,
        callback: CalculateRouteCallback
    ) {
        // Imports always go to the online engine and pass the caller's callback straight through,
        // with no offline retry.
        onlineRoutingEngine.importRoute(locations, carOptions, callback)
    }

    override fun onRouteCalculated(error: RoutingError?, routes: MutableList<Route>?) {
        // Only these two errors trigger the retry. For example, a TIMED_OUT on calculateRoute
        // reruns the same waypoints and options on the offline engine, and that result reaches the
        // caller directly, with no second retry.
        if (error == RoutingError.TIMED_OUT || error == RoutingError.SERVER_UNREACHABLE) {
            //calculate with offline engine
            if (isCalcRoute) {
                // When the cached data is null, nothing is retried or forwarded.
                cachedCalcRouteData?.also {
                    offlineRoutingEngine.calculateRoute(it.waypoints, it.options, it.callback)
                }
            } else {
                cachedReturnToRouteData?.also {
                    offlineRoutingEngine.returnToRoute(
                        it.route,
                        it.startingPoint,
                        it.lastTraveledSectionIndex,
                        it.traveledDistanceOnLastSectionInMeters,
                        it.callback
                    )
                }
            }
        } else {
            // Any other outcome, success or error, goes to the caller of the request that produced it.
            if (isCalcRoute) cachedCalcRouteData?.callback?.onRouteCalculated(error, routes)
            else cachedReturnToRouteData?.callback?.onRouteCalculated(error, routes)
        }
    }
}
