/*
 * Flow of contact lists derived from a UiState flow; each collect runs upstream through
 * SosSentEventFragmentBindStateInlinedMapNotNull1Collector, so states without contacts emit
 * nothing.
 */
package com.veltato.bike.ui.sos.sentevent

import com.veltato.bike.ui.sos.model.SosConnection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** @suppress */
class SosSentEventFragmentBindStateInlinedMapNotNull1(private val upstream: Flow<SosSentEventViewModel.UiState>) :
    Flow<List<SosConnection>> {
	public override suspend fun collect(collector: FlowCollector<List<SosConnection>>) {
		upstream.collect(SosSentEventFragmentBindStateInlinedMapNotNull1Collector(collector))
	}
}
