/*
 * Forwards only values of type NavigatorLicenseRedirectViewModel.UiDestination.SosGoogleMap and
 * drops every other value, so downstream sees the matching destinations in upstream order.
 */
package com.veltato.bike.ui.sos.receivedevent

import com.veltato.bike.ui.navigator.common.NavigatorLicenseRedirectViewModel

import kotlinx.coroutines.flow.FlowCollector

class SosGoogleMapDestinationCollector<T>(
   private val downstream: FlowCollector<T>
) : FlowCollector<T> {
   override suspend fun emit(value: T) {
      if (value is NavigatorLicenseRedirectViewModel.UiDestination.SosGoogleMap)
         downstream.emit(value)
   }

}
