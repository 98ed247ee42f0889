/*
 * Passes on to the downstream collector only values that are SosSentErrorEvent destinations and
 * drops every other value, including null.
 */
package com.veltato.bike.ui.home

import com.veltato.bike.ui.home.viewmodel.SosHomeViewModel
import kotlinx.coroutines.flow.FlowCollector

class BindStateSosSentErrorEventCollector<T>(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is SosHomeViewModel.UiDestination.SosSentErrorEvent) {
            downstream.emit(value)
        }
    }
}
