/*
 * Filters an upstream UiState flow through MapReadyStateCollector on each collection, so
 * collectors see only states that have an event loaded and the map ready.
 */
package com.veltato.bike.ui.sos.receivedevent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MapReadyStateFlow(
   private val upstream: Flow<SosReceivedEventViewModel.UiState>
) : Flow<SosReceivedEventViewModel.UiState> {
   override suspend fun collect(collector: FlowCollector<SosReceivedEventViewModel.UiState>) {
      upstream.collect(MapReadyStateCollector(collector))
   }
}
