/*
 * Wraps a UiState flow so each collection routes values through BindStateFilterCollector, which
 * drops states not yet ready to bind.
 */
package com.veltato.bike.ui.navigator.gpx.importroute

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BindStateFilterFlow(
    private val filterFlow: Flow<ImportRouteViewModel.UiState>
): Flow<ImportRouteViewModel.UiState> {

    override suspend fun collect(collector: FlowCollector<ImportRouteViewModel.UiState>) {
        filterFlow.collect(BindStateFilterCollector(collector))
    }
}
