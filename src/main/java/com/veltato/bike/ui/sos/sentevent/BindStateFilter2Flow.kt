/*
 * Wraps a UI-state flow so that each collect call sends its values through a new
 * BindStateFilter2Collector, which keeps only states whose license is unusable.
 */
package com.veltato.bike.ui.sos.sentevent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BindStateFilter2Flow(
    private val flow: Flow<SosSentEventViewModel.UiState>,
) : Flow<SosSentEventViewModel.UiState> {
    override suspend fun collect(collector: FlowCollector<SosSentEventViewModel.UiState>) {
        flow.collect(BindStateFilter2Collector(collector))
    }
}
