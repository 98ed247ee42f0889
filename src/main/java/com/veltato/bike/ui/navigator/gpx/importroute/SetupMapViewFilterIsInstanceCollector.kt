/*
 * Forwards only RouteMap.Event.OnInitializing values to the wrapped collector, dropping every
 * other event or null without error.
 */
package com.veltato.bike.ui.navigator.gpx.importroute

import it.ralletix.aprilia.navigator.RouteMap
import kotlinx.coroutines.flow.FlowCollector

class SetupMapViewFilterIsInstanceCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        (value as? RouteMap.Event.OnInitializing)?.let { collector.emit(value) }
    }
}
