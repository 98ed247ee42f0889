/*
 * Forwards only SaveSuccessfullyDialog destinations to the wrapped collector; any other value,
 * including null, is dropped silently.
 */
package com.veltato.bike.ui.navigator.gpx.importroute

import kotlinx.coroutines.flow.FlowCollector

class BindStateFilterIsInstanceCollector<T>(
    private val collector: FlowCollector<T>
): FlowCollector<T> {

    override suspend fun emit(value: T) {
        (value as? ImportRouteViewModel.UiDestination.SaveSuccessfullyDialog)?.let { collector.emit(value) }
    }
}
