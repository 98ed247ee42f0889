/*
 * Passes a UI state on only once it has an SOS event and the map is ready. States that arrive
 * earlier are dropped, not held back.
 */
package com.veltato.bike.ui.sos.sentevent

import kotlinx.coroutines.flow.FlowCollector

class BindStateFilter3Collector(
    private val collector: FlowCollector<SosSentEventViewModel.UiState>,
) : FlowCollector<SosSentEventViewModel.UiState> {

    override suspend fun emit(value: SosSentEventViewModel.UiState) {
        if (value.sosEvent == null || !value.isMapReady) return
        collector.emit(value)
    }
}
