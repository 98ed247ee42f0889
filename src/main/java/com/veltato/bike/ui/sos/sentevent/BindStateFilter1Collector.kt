/*
 * Passes a UI state on to the wrapped collector only when it has an SOS event and a navigator
 * license that is present, found and not expired. Any other state is dropped without being
 * buffered.
 */
package com.veltato.bike.ui.sos.sentevent

import kotlinx.coroutines.flow.FlowCollector

class BindStateFilter1Collector(
    private val collector: FlowCollector<SosSentEventViewModel.UiState>,
) : FlowCollector<SosSentEventViewModel.UiState> {

    override suspend fun emit(value: SosSentEventViewModel.UiState) {
        if (
            value.sosEvent == null ||
            value.navigatorLicense == null ||
            value.navigatorLicense.isNotFound ||
            value.navigatorLicense.isExpired
        ) return
        collector.emit(value)
    }
}
