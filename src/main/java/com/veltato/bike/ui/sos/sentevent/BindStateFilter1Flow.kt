/*
 * Wraps a UI-state flow so that each collect call sends its values through a new
 * BindStateFilter1Collector, which keeps only states that pass its license check.
 */
package com.veltato.bike.ui.sos.sentevent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BindStateFilter1Flow(
    private val flow: Flow<SosSentEventViewModel.UiState>,
) : Flow<SosSentEventViewModel.UiState> {
    override suspend fun collect(collector: FlowCollector<SosSentEventViewModel.UiState>) {
        flow.collect(BindStateFilter1Collector(collector))
    }
}
