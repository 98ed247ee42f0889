/*
 * Wraps a UI-state flow so that each collect call emits each state's SOS event through a new
 * BindStateMapCollector. It needs states that are filtered for non-null events.
 */
package com.veltato.bike.ui.sos.sentevent

import com.veltato.bike.ui.sos.model.SosEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BindStateMapFlow(
    private val flow: Flow<SosSentEventViewModel.UiState>,
) : Flow<SosEvent> {
    override suspend fun collect(collector: FlowCollector<SosEvent>) {
        flow.collect(BindStateMapCollector(collector))
    }
}
