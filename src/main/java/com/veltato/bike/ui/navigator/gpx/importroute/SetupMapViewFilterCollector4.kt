/*
 * Passes downstream only RouteMap.Event.OnRouteDrawn values; any other emitted value is dropped
 * and never reaches the wrapped collector.
 */
package com.veltato.bike.ui.navigator.gpx.importroute

import it.ralletix.aprilia.navigator.RouteMap
import kotlinx.coroutines.flow.FlowCollector

class SetupMapViewFilterCollector4(private val collector: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is RouteMap.Event.OnRouteDrawn) collector.emit(value)
    }
}
