/*
 * Maps each UI state to its SOS event. Because of the !!, a state whose sosEvent is null throws,
 * so an upstream filter has to remove such states first.
 */
package com.veltato.bike.ui.sos.sentevent

import com.veltato.bike.ui.sos.model.SosEvent
import kotlinx.coroutines.flow.FlowCollector

class BindStateMapCollector(
    private val collector: FlowCollector<SosEvent>,
) : FlowCollector<SosSentEventViewModel.UiState> {

    override suspend fun emit(value: SosSentEventViewModel.UiState) {
        collector.emit(value.sosEvent!!)
    }
}
