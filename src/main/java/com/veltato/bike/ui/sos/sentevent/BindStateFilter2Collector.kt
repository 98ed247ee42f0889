/*
 * Passes a UI state on only when it has an SOS event and its navigator license is missing, not
 * found or expired. For any state with an event, exactly one of this filter and
 * BindStateFilter1Collector lets it through.
 */
package com.veltato.bike.ui.sos.sentevent

import kotlinx.coroutines.flow.FlowCollector

class BindStateFilter2Collector(
    private val collector: FlowCollector<SosSentEventViewModel.UiState>,
) : FlowCollector<SosSentEventViewModel.UiState> {

    override suspend fun emit(value: SosSentEventViewModel.UiState) {
        if (
            value.sosEvent == null ||
            (value.navigatorLicense != null &&
                    !value.navigatorLicense.isNotFound &&
                    !value.navigatorLicense.isExpired)
        ) return
        collector.emit(value)
    }
}
