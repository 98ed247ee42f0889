/*
 * Passes each state's SOS event downstream and silently skips states that have none, so the
 * downstream never receives null.
 */
package com.veltato.bike.ui.sos.receivedevent

import com.veltato.bike.ui.sos.model.SosEvent

import kotlinx.coroutines.flow.FlowCollector

class MapNotNullCollector4(private val collector: FlowCollector<SosEvent>) :
    FlowCollector<SosReceivedEventViewModel.UiState> {
    override suspend fun emit(value: SosReceivedEventViewModel.UiState) {
        value.sosEvent?.let {
            collector.emit(it)
        }
    }
}
