/*
 * Wraps a UI-state flow so that each collect call sends its values through a new
 * BindStateFilter3Collector, which passes only states that have an event and a ready map.
 */
package com.veltato.bike.ui.sos.sentevent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BindStateFilter3Flow(
    private val flow: Flow<SosSentEventViewModel.UiState>,
) : Flow<SosSentEventViewModel.UiState> {
    override suspend fun collect(collector: FlowCollector<SosSentEventViewModel.UiState>) {
        flow.collect(BindStateFilter3Collector(collector))
    }

}
