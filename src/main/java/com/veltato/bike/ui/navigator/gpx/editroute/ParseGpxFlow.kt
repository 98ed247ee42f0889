/*
 * Narrows a stream of edit-route UI actions to its ParseGpx actions, emitting each match in
 * arrival order.
 */
package com.veltato.bike.ui.navigator.gpx.editroute

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ParseGpxFlow(
    private val source: Flow<EditRouteViewModel.UiAction>
) : Flow<EditRouteViewModel.UiAction.ParseGpx> {

    override suspend fun collect(
        collector: FlowCollector<EditRouteViewModel.UiAction.ParseGpx>
    ) {
        source.collect {
            // Only matches are emitted, and other actions are skipped.
            if(it is EditRouteViewModel.UiAction.ParseGpx) {
                collector.emit(it)
            }
        }
    }
}
