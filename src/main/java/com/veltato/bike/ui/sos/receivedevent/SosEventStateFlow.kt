/*
 * Wraps a UiState flow so that each collection goes through SosEventStateCollector, which lets
 * only states with a non-null sosEvent reach the collector.
 */
package com.veltato.bike.ui.sos.receivedevent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SosEventStateFlow(
   private val upstream: Flow<SosReceivedEventViewModel.UiState>
) : Flow<SosReceivedEventViewModel.UiState> {
   override suspend fun collect(collector: FlowCollector<SosReceivedEventViewModel.UiState>) {
      upstream.collect(SosEventStateCollector(collector))
   }
}
