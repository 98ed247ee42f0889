/*
 * Narrows a stream of edit-route UI actions to its DeleteRoute actions, emitting each match in the
 * order it arrives.
 */
package com.veltato.bike.ui.navigator.gpx.editroute

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DeleteRouteFlow(
    private val source: Flow<EditRouteViewModel.UiAction>
) : Flow<EditRouteViewModel.UiAction.DeleteRoute> {

    override suspend fun collect(
        collector: FlowCollector<EditRouteViewModel.UiAction.DeleteRoute>
    ) {
        source.collect {
            // Other actions are dropped, and the type check smart-casts the match to DeleteRoute.
            if(it is EditRouteViewModel.UiAction.DeleteRoute) {
                collector.emit(it)
            }
        }
    }
}
