/*
 * A cold flow that re-emits only the upstream UiState values that have a route and non-empty
 * tracks. It wraps the downstream collector in HandleOnClickBeginRouteFilterCollector.
 */
package com.veltato.bike.ui.navigator.gpx.editroute

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HandleOnClickBeginRouteFilterFlow(
    private val upstream: Flow<EditRouteViewModel.UiState>,
): Flow<EditRouteViewModel.UiState> {

    override suspend fun collect(collector: FlowCollector<EditRouteViewModel.UiState>) {
        upstream.collect(
            HandleOnClickBeginRouteFilterCollector(
                collector,
            ),
        )
    }
}
