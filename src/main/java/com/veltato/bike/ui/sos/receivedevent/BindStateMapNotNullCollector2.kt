/*
 * Forwards the connection of each UI state downstream and drops states whose connection is null.
 */
package com.veltato.bike.ui.sos.receivedevent

import com.veltato.bike.ui.sos.model.SosConnection

import kotlinx.coroutines.flow.FlowCollector

class MapNotNullCollector2(private val collector: FlowCollector<SosConnection>) :
    FlowCollector<SosReceivedEventViewModel.UiState> {
    override suspend fun emit(value: SosReceivedEventViewModel.UiState) {
        // The emit suspends until the downstream collector has handled the value.
        value.connection?.let {
            collector.emit(it)
        }
    }
}
