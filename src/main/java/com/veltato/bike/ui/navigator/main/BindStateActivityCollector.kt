/*
 * Forwards only GpxNavigatorViewModel NavigatorActivity destinations to the wrapped collector;
 * every other value, null included, is dropped.
 */
package com.veltato.bike.ui.navigator.main

import kotlinx.coroutines.flow.FlowCollector

internal class BindStateActivityCollector(
    private val collector: FlowCollector<Any>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is GpxNavigatorViewModel.UiDestination.NavigatorActivity) {
            collector.emit(value)
        }
    }
}
