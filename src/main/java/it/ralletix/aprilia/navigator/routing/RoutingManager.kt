/*
 * Holds the candidate routes and the chosen route, and forwards route calculation and import to a
 * NetworkAwareRoutingInterface built from the context. Results reach only the caller's callback,
 * so the caller must fill routeList before calling selectRoute. Selecting a route reports to the
 * delegate whether the route has any tolls.
 */
package it.ralletix.aprilia.navigator.routing

import android.content.Context

import com.here.sdk.core.Location
import com.here.sdk.routing.CalculateRouteCallback
import com.here.sdk.routing.CarOptions
import com.here.sdk.routing.Route
import com.here.sdk.routing.RoutingError
import com.here.sdk.routing.Waypoint

import timber.log.Timber

class RoutingManager(context: Context, private val delegate: Delegate?) {

    interface Delegate {
        fun onRouteCalculated(routingError: RoutingError?, routeList: MutableList<Route>?)
        fun onRouteSelected(route: Route, hasTollCost: Boolean)
    }

    val routingEngine = NetworkAwareRoutingInterface(context)

    var routeList = mutableListOf<Route>()

    /**
     * Every non-null assignment, whether direct or through selectRoute, sends the route and its
     * toll flag to the delegate.
     */
    var selectedRoute: Route? = null
        set(value) {
            // Assigning null clears the selection; the delegate is not notified.
            field = value
            value?.also {
                val routeHasToll = routeHasToll(it)
                Timber.d("route has toll: $routeHasToll")
                delegate?.onRouteSelected(it, routeHasToll)
            }
        }

    /**
     * An empty routeList or an index outside it throws IndexOutOfBoundsException; the default
     * picks the first route.
     */
    fun selectRoute(index: Int = 0) {
        routeList[index].also {
            selectedRoute = it
        }
    }
    /**
     * True when at least one section lists a toll; a route with no sections gives false.
     */
    private fun routeHasToll(it: Route) = it.sections.any { s -> s.tolls.size > 0 }

    fun removeAllRoutes() {
        // The list is cleared before the selection is set to null, and that null assignment sends
        // nothing to the delegate.
        routeList.clear()
        selectedRoute = null
    }

    /**
     * Calculates routes through the given waypoints.
     */
    fun calculateRoute(waypoints: List<Waypoint>, carOptions: CarOptions, callback: CalculateRouteCallback) {
        Timber.d("calculateRoute")
        routingEngine.calculateRoute(waypoints, carOptions, callback)
    }

    fun importRoute(locations: List<Location>, carOptions: CarOptions, callback: CalculateRouteCallback) {
        Timber.d("importRoute")
        routingEngine.importRoute(locations, carOptions, callback)
    }
}
