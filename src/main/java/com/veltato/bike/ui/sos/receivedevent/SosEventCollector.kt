/*
 * Emits each UiState's sosEvent downstream and expects it to be non-null, because a null event
 * throws NullPointerException at the assertion.
 */
package com.veltato.bike.ui.sos.receivedevent

import com.veltato.bike.ui.sos.model.SosEvent

import kotlinx.coroutines.flow.FlowCollector

class SosEventCollector<T>(
   private val downstream: FlowCollector<SosEvent>
) : FlowCollector<T> {
   override suspend fun emit(value: T) {
      downstream.emit((value as SosReceivedEventViewModel.UiState).sosEvent!!)
   }
}
