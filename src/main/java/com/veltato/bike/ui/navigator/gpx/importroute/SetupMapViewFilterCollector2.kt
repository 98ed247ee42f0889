/*
 * Forwards to the wrapped collector only RouteMap.Event.OnMapReady values, and drops every other
 * emitted value.
 */
package com.veltato.bike.ui.navigator.gpx.importroute

import it.ralletix.aprilia.navigator.RouteMap
import kotlinx.coroutines.flow.FlowCollector

class SetupMapViewFilterCollector2(private val collector: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is RouteMap.Event.OnMapReady) collector.emit(value)
    }
}
