/*
 * Wraps a UI-state flow so that each collect call turns states into SOS events through a new
 * BindStateMap2Collector. A state with no event makes collection throw.
 */
package com.veltato.bike.ui.sos.sentevent

import com.veltato.bike.ui.sos.model.SosEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BindStateMap2Flow(
    private val flow: Flow<SosSentEventViewModel.UiState>,
) : Flow<SosEvent> {
    override suspend fun collect(collector: FlowCollector<SosEvent>) {
        flow.collect(BindStateMap2Collector(collector))
    }
}
