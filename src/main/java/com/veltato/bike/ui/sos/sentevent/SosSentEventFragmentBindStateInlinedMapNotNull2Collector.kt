/*
 * Emits each UiState's sosEvent downstream and skips states where it is null, unlike the
 * InlinedMap3 collector, which throws on null.
 */
package com.veltato.bike.ui.sos.sentevent

import com.veltato.bike.ui.sos.model.SosEvent
import kotlinx.coroutines.flow.FlowCollector

/** @suppress */
class SosSentEventFragmentBindStateInlinedMapNotNull2Collector(private val collector: FlowCollector<SosEvent>) :
    FlowCollector<SosSentEventViewModel.UiState> {
	public override suspend fun emit(`value`: SosSentEventViewModel.UiState) {
		`value`.sosEvent?.let { collector.emit(it) }
	}
}
