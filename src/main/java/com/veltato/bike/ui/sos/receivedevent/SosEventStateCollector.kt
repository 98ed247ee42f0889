/*
 * Forwards a UiState unchanged only when its sosEvent is non-null, and drops states that have no
 * event yet.
 */
package com.veltato.bike.ui.sos.receivedevent

import kotlinx.coroutines.flow.FlowCollector

class SosEventStateCollector<T>(
   private val downstream: FlowCollector<T>
) : FlowCollector<T> {
   override suspend fun emit(value: T) {
      if ((value as SosReceivedEventViewModel.UiState).sosEvent != null)
         downstream.emit(value)
   }
}
