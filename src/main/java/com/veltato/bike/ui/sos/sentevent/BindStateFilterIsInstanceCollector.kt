/*
 * Passes on only values that are SosSentEventViewModel.UiDestination.Back and drops null and every
 * other value. Passed values keep their untyped Any? form.
 */
package com.veltato.bike.ui.sos.sentevent

import kotlinx.coroutines.flow.FlowCollector

class BindStateFilterIsInstanceCollector(
    private val collector: FlowCollector<Any?>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value !is SosSentEventViewModel.UiDestination.Back) return
        collector.emit(value)
    }
}
