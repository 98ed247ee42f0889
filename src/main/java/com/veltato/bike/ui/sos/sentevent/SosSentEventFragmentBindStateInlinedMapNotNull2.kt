/*
 * Flow of SosEvent derived from a UiState flow; collecting it runs upstream through
 * SosSentEventFragmentBindStateInlinedMapNotNull2Collector, which drops states that have no
 * sosEvent.
 */
package com.veltato.bike.ui.sos.sentevent

import com.veltato.bike.ui.sos.model.SosEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** @suppress */
class SosSentEventFragmentBindStateInlinedMapNotNull2(private val upstream: Flow<SosSentEventViewModel.UiState>) : Flow<SosEvent> {
	public override suspend fun collect(collector: FlowCollector<SosEvent>) {
		upstream.collect(SosSentEventFragmentBindStateInlinedMapNotNull2Collector(collector))
	}
}
