package com.veltato.bike.ui.navigator.gpx.importroute

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects [flow] through [SetupMapViewFilterCollector2], which forwards only [it.ralletix.aprilia.navigator.RouteMap.Event.OnMapReady] events.
 */
class SetupMapViewFilterFlow2(private val flow: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        // With no try or catch here, upstream exceptions and cancellation reach the caller
        // unchanged.
        flow.collect(SetupMapViewFilterCollector2(collector))
    }
}
