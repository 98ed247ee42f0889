/*
 * Checks a requested route title and applies it only when it differs from the current title, then
 * emits the updated or unchanged Route.
 */
package com.veltato.bike.ui.navigator.gpx.editroute

import com.veltato.bike.data.gpx.exception.EmptyRouteNameException
import com.veltato.bike.data.gpx.model.Route
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class HandleEditTitleMapCollector(
    private val collector: FlowCollector<Route>,
    private val viewModel: EditRouteViewModel,
):FlowCollector<Pair<Route?, String>> {
    override suspend fun emit(value: Pair<Route?, String>) {
        val route = value.first
        val input = value.second
        // Every pair waits 250 ms before any check, so each value reaches downstream at least that
        // late.
        delay(250)
        // An empty title ends collection with EmptyRouteNameException. A title of only spaces is
        // not empty and passes.
        if (input.isEmpty())
            throw EmptyRouteNameException()
        // The route must be non-null. For example, input "Loop" on a route already titled "Loop"
        // skips updateTitle and re-emits the same route.
        val newRoute = if (input != route?.title)
            viewModel.routeManager.updateTitle(route!!, input)
        else
            route!!
        collector.emit(newRoute)
    }
}
