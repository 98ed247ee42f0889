/*
 * Passes downstream only RouteMap.Event.OnRouteCalculated values; any other emitted value is
 * dropped and never reaches the wrapped collector.
 */
package com.veltato.bike.ui.navigator.gpx.importroute

import it.ralletix.aprilia.navigator.RouteMap
import kotlinx.coroutines.flow.FlowCollector

class SetupMapViewFilterCollector3(private val collector: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is RouteMap.Event.OnRouteCalculated) collector.emit(value)
    }
}
