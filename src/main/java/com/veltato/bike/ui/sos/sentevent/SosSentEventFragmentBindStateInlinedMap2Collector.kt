package com.veltato.bike.ui.sos.sentevent

import com.veltato.bike.ui.sos.model.SosEvent
import kotlinx.coroutines.flow.FlowCollector

/** @suppress */
class SosSentEventFragmentBindStateInlinedMap2Collector(private val collector: FlowCollector<SosEvent>) : FlowCollector<SosSentEventViewModel.UiState> {
	public override suspend fun emit(`value`: SosSentEventViewModel.UiState) {
		// Throws NullPointerException when a state has no sosEvent, ending the collection.
		collector.emit(`value`.sosEvent!!)
	}
}
