/*
 * Emits each UiState's contacts list downstream and skips states whose contacts is null, so the
 * downstream collector never receives null.
 */
package com.veltato.bike.ui.sos.sentevent

import com.veltato.bike.ui.sos.model.SosConnection
import kotlinx.coroutines.flow.FlowCollector

/** @suppress */
class SosSentEventFragmentBindStateInlinedMapNotNull1Collector(private val collector: FlowCollector<List<SosConnection>>) :
    FlowCollector<SosSentEventViewModel.UiState> {
	public override suspend fun emit(`value`: SosSentEventViewModel.UiState) {
		`value`.contacts?.let { collector.emit(it) }
	}
}
