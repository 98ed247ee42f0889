/*
 * Narrows a stream of edit-route UI actions to its OnClickBeginRoute actions, emitting each match
 * in arrival order.
 */
package com.veltato.bike.ui.navigator.gpx.editroute

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OnClickBeginRouteFlow(
    private val source: Flow<EditRouteViewModel.UiAction>
) : Flow<EditRouteViewModel.UiAction.OnClickBeginRoute> {

    override suspend fun collect(
        collector: FlowCollector<EditRouteViewModel.UiAction.OnClickBeginRoute>
    ) {
        source.collect {
            // Other actions are skipped, and collection ends when the source completes.
            if(it is EditRouteViewModel.UiAction.OnClickBeginRoute) {
                collector.emit(it)
            }
        }
    }
}
