/*
 * A cold flow that turns each upstream UiState into a NavigationScreen destination for that
 * state's route id, through HandleOnClickBeginRouteMapCollector.
 */
package com.veltato.bike.ui.navigator.gpx.editroute

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HandleOnClickBeginRouteMapFlow(
    private val upstream: Flow<EditRouteViewModel.UiState>,
): Flow<EditRouteViewModel.UiDestination.NavigationScreen> {

    override suspend fun collect(collector: FlowCollector<EditRouteViewModel.UiDestination.NavigationScreen>) {
        upstream.collect(
            HandleOnClickBeginRouteMapCollector(
                collector,
            ),
        )
    }
}
