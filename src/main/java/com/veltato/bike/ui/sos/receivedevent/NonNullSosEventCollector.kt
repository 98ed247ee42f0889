/*
 * Unwraps each UiState to its sosEvent and emits that event downstream; states whose sosEvent is
 * null are skipped without error.
 */
package com.veltato.bike.ui.sos.receivedevent

import com.veltato.bike.ui.sos.model.SosEvent

import kotlinx.coroutines.flow.FlowCollector

class NonNullSosEventCollector<T>(
   private val downstream: FlowCollector<SosEvent>
) : FlowCollector<T> {
   override suspend fun emit(value: T) {
      (value as SosReceivedEventViewModel.UiState)
         .sosEvent
         ?.let { downstream.emit(it) }
   }
}
