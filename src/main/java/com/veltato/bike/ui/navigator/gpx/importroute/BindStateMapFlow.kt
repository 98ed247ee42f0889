/*
 * Wraps a UiState flow, mapping each state to a waypoint and track point pair through
 * BindStateMapCollector; a state lacking either list makes collection throw.
 */
package com.veltato.bike.ui.navigator.gpx.importroute

import com.here.sdk.core.Location
import io.ticofab.androidgpxparser.parser.domain.WayPoint
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BindStateMapFlow(
    private val mapFlow: Flow<ImportRouteViewModel.UiState>
): Flow<Pair<List<WayPoint>, List<Location>>> {
    override suspend fun collect(collector: FlowCollector<Pair<List<WayPoint>, List<Location>>>) {
        mapFlow.collect(BindStateMapCollector(collector))
    }
}
