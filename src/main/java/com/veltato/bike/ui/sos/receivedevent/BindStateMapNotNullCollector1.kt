/*
 * Lets a SosEvent collector collect received-event UI states, forwarding each state's event in
 * order and suspending until the downstream collector has taken it.
 */
package com.veltato.bike.ui.sos.receivedevent

import com.veltato.bike.ui.sos.model.SosEvent
import kotlinx.coroutines.flow.FlowCollector

class MapNotNullCollector1(private val collector: FlowCollector<SosEvent>) :
    FlowCollector<SosReceivedEventViewModel.UiState> {
    /**
     * States without an event are skipped.
     */
    override suspend fun emit(value: SosReceivedEventViewModel.UiState) {
        value.sosEvent?.let {
            collector.emit(it)
        }
    }
}
