/*
 * Maps each UI state to its SOS event. The !! throws NullPointerException when sosEvent is null,
 * so states without an event must be filtered out upstream.
 */
package com.veltato.bike.ui.sos.sentevent

import com.veltato.bike.ui.sos.model.SosEvent
import kotlinx.coroutines.flow.FlowCollector

class BindStateMap2Collector(
    private val collector: FlowCollector<SosEvent>,
) : FlowCollector<SosSentEventViewModel.UiState> {

    override suspend fun emit(value: SosSentEventViewModel.UiState) {
        collector.emit(value.sosEvent!!)
    }
}
