/*
 * Narrows a stream of edit-route UI actions to its OnMapReady actions, emitting each match in
 * arrival order.
 */
package com.veltato.bike.ui.navigator.gpx.editroute

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OnMapReadyFlow(
    private val source: Flow<EditRouteViewModel.UiAction>
) : Flow<EditRouteViewModel.UiAction.OnMapReady> {

    override suspend fun collect(
        collector: FlowCollector<EditRouteViewModel.UiAction.OnMapReady>
    ) {
        source.collect {
            // Other actions are skipped, and a repeated OnMapReady is passed on each time it
            // arrives.
            if(it is EditRouteViewModel.UiAction.OnMapReady) {
                collector.emit(it)
            }
        }
    }
}
