/*
 * Flow of SosEvent derived from a UiState flow; each collect collects upstream, and
 * SosSentEventFragmentBindStateInlinedMap3Collector turns each UiState into one SosEvent.
 */
package com.veltato.bike.ui.sos.sentevent

import com.veltato.bike.ui.sos.model.SosEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** @suppress */
class SosSentEventFragmentBindStateInlinedMap3(private val upstream: Flow<SosSentEventViewModel.UiState>) : Flow<SosEvent> {
	public override suspend fun collect(collector: FlowCollector<SosEvent>) {
		upstream.collect(SosSentEventFragmentBindStateInlinedMap3Collector(collector))
	}
}
