/*
 * Passes on only values that are SosReceivedEventViewModel.UiDestination.Back and drops every
 * other value the upstream flow emits.
 */
package com.veltato.bike.ui.sos.receivedevent

import kotlinx.coroutines.flow.FlowCollector

class BackDestinationCollector<T>(
   private val downstream: FlowCollector<T>
) : FlowCollector<T> {
   override suspend fun emit(value: T) {
      if (value is SosReceivedEventViewModel.UiDestination.Back)
         downstream.emit(value)
   }
}
