/*
 * Maps an upstream UiState flow to its SosEvent values through SosEventCollector, so collection
 * fails as soon as any state lacks an event.
 */
package com.veltato.bike.ui.sos.receivedevent

import com.veltato.bike.ui.sos.model.SosEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SosEventFlow(
   private val upstream: Flow<SosReceivedEventViewModel.UiState>
) : Flow<SosEvent> {
   override suspend fun collect(collector: FlowCollector<SosEvent>) {
      upstream.collect(SosEventCollector(collector))
   }
}
