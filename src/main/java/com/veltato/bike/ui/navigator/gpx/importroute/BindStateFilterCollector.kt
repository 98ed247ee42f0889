/*
 * Passes a UiState to the wrapped collector only once the map is ready and both point lists exist.
 */
package com.veltato.bike.ui.navigator.gpx.importroute

import kotlinx.coroutines.flow.FlowCollector

class BindStateFilterCollector<T>(
    private val collector: FlowCollector<T>
): FlowCollector<T> {

    override suspend fun emit(value: T) {
        (value as ImportRouteViewModel.UiState).run {
            if (isMapReady && wayPoints != null && trackPoints != null) {
                collector.emit(value)
            }
        }
    }
}
