/*
 * Passes on to the downstream collector only values that are SosSentEvent destinations and drops
 * every other value, including null.
 */
package com.veltato.bike.ui.home

import com.veltato.bike.ui.home.viewmodel.SosHomeViewModel
import kotlinx.coroutines.flow.FlowCollector

class BindStateSosSentEventCollector<T>(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is SosHomeViewModel.UiDestination.SosSentEvent) {
            downstream.emit(value)
        }
    }
}
