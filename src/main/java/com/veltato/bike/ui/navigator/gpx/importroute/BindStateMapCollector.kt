/*
 * Maps each UiState to a pair of its waypoints and track points.
 */
package com.veltato.bike.ui.navigator.gpx.importroute

import com.here.sdk.core.Location
import io.ticofab.androidgpxparser.parser.domain.WayPoint
import kotlinx.coroutines.flow.FlowCollector

class BindStateMapCollector<T>(
    private val collector: FlowCollector<Pair<List<WayPoint>, List<Location>>>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        (value as ImportRouteViewModel.UiState).run {
            // Throws if either list is null, so feed it only filtered states.
            collector.emit(wayPoints!! to trackPoints!!)
        }
    }
}
