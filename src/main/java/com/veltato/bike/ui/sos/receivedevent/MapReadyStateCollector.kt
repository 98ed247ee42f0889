/*
 * Forwards a UiState only when its sosEvent is non-null and isMapReady is true; any value that is
 * not a UiState throws ClassCastException.
 */
package com.veltato.bike.ui.sos.receivedevent

import kotlinx.coroutines.flow.FlowCollector

class MapReadyStateCollector<T>(
   private val downstream: FlowCollector<T>
) : FlowCollector<T> {
   override suspend fun emit(value: T) {
      val state = value as SosReceivedEventViewModel.UiState
      if (state.sosEvent != null && state.isMapReady) {
         downstream.emit(value)
      }
   }

}
