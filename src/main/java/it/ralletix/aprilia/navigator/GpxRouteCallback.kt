/*
 * Turns a HERE route-calculation callback into a suspended coroutine result. The continuation is
 * resumed with a RoutingError on failure. On success it is resumed with null, after the calculated
 * geometry and the GPX points have been handed to NavigatorMap for import.
 */
package it.ralletix.aprilia.navigator

import com.here.sdk.core.Location
import com.here.sdk.routing.CalculateRouteCallback
import com.here.sdk.routing.Route
import com.here.sdk.routing.RoutingError
import kotlinx.coroutines.CancellableContinuation
import timber.log.Timber
import kotlin.coroutines.resume

internal class GpxRouteCallback(
    private val continuation: CancellableContinuation<RoutingError?>,
    private val navigatorMap: NavigatorMap,
    private val route: List<Location>
) : CalculateRouteCallback {

    override fun onRouteCalculated(routeError: RoutingError?, routes: MutableList<Route>?) {
        // An SDK error is logged and passed back unchanged, and nothing is imported.
        if(routeError!=null) {
            Timber.e(routeError.name)
            continuation.resume(routeError)
            return
        }
        // A null or empty route list is reported as NO_ROUTE_FOUND, so the caller gets an error
        // instead of null.
        if (routes.isNullOrEmpty()) {
            Timber.d("Empty route")
            continuation.resume(RoutingError.NO_ROUTE_FOUND)
            return
        }
        // the calculated route's vertices come first, followed by the GPX points
        routes.first().geometry.vertices.map {
            Location(it)
        }.let {
            ArrayList<Location>().also { locations ->
                locations.addAll(it)
                locations.addAll(route)
                // Import options are prepared before importRoute reads navigationOptions.
                navigatorMap.setupNavigationOptionImportRoute()
                navigatorMap.routingManager.importRoute(locations, navigatorMap.navigationOptions, navigatorMap)
            }
        }
        // This runs only after importRoute returns, and null signals success to the suspended
        // caller.
        continuation.resume(null)
    }
}
