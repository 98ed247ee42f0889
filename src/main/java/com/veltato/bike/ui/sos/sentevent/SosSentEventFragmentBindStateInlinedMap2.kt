/*
 * Flow of SosEvent built on a UiState flow; it does nothing until collected, and each collect call
 * collects upstream once.
 */
package com.veltato.bike.ui.sos.sentevent

import com.veltato.bike.ui.sos.model.SosEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** @suppress */
class SosSentEventFragmentBindStateInlinedMap2(private val upstream: Flow<SosSentEventViewModel.UiState>) : Flow<SosEvent> {
	public override suspend fun collect(collector: FlowCollector<SosEvent>) {
		// Each upstream UiState is passed to a SosSentEventFragmentBindStateInlinedMap2Collector
		// that wraps the downstream collector.
		upstream.collect(SosSentEventFragmentBindStateInlinedMap2Collector(collector))
	}
}
