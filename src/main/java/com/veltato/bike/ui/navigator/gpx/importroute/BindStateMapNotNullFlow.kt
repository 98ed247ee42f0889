/*
 * Wraps a UiState flow so each collection yields only non-null waypoint lists, delegating the
 * extraction to a BindStateMapNotNullCollector created fresh per collect call.
 */
package com.veltato.bike.ui.navigator.gpx.importroute

import io.ticofab.androidgpxparser.parser.domain.WayPoint
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BindStateMapNotNullFlow(
    private val mapNotNullFlow: Flow<ImportRouteViewModel.UiState>
): Flow<List<WayPoint>> {

    override suspend fun collect(collector: FlowCollector<List<WayPoint>>) {
        mapNotNullFlow.collect(BindStateMapNotNullCollector(collector))
    }
}
