/*
 * Emits each UiState's waypoint list, skipping states where it is null; non-UiState values throw
 * on the cast.
 */
package com.veltato.bike.ui.navigator.gpx.importroute

import io.ticofab.androidgpxparser.parser.domain.WayPoint
import kotlinx.coroutines.flow.FlowCollector

class BindStateMapNotNullCollector<T>(
    private val collector: FlowCollector<List<WayPoint>>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        (value as ImportRouteViewModel.UiState).wayPoints?.let { collector.emit(it) }
    }
}
