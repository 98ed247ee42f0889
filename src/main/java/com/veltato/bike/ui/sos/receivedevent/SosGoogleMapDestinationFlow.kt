/*
 * Wraps an untyped upstream flow so that collectors receive only SosGoogleMap destinations, which
 * SosGoogleMapDestinationCollector filters on each collection.
 */
package com.veltato.bike.ui.sos.receivedevent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SosGoogleMapDestinationFlow(
   private val upstream: Flow<Any>
) : Flow<Any> {
   override suspend fun collect(collector: FlowCollector<Any>) {
      upstream.collect(SosGoogleMapDestinationCollector(collector))
   }
}
