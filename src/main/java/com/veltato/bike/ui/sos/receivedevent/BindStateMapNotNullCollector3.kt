/*
 * Extracts the creation date of each state's SOS event and skips states with no event or no date.
 */
package com.veltato.bike.ui.sos.receivedevent

import java.util.Date

import kotlinx.coroutines.flow.FlowCollector

class MapNotNullCollector3(private val collector: FlowCollector<Date>) :
    FlowCollector<SosReceivedEventViewModel.UiState> {
    override suspend fun emit(value: SosReceivedEventViewModel.UiState) {
        // A null at either step of the chain skips the emit.
        value.sosEvent?.createdAt?.let {
            collector.emit(it)
        }
    }
}
