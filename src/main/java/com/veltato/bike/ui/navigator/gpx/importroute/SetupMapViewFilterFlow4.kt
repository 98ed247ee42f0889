/*
 * A filtering flow that caches nothing, so every collect call collects the upstream flow again.
 */
package com.veltato.bike.ui.navigator.gpx.importroute

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects [flow] through [SetupMapViewFilterCollector4], which forwards only [it.ralletix.aprilia.navigator.RouteMap.Event.OnRouteDrawn] events.
 */
class SetupMapViewFilterFlow4(private val flow: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        // Each downstream collector gets its own new filter, so separate collections share no
        // state.
        flow.collect(SetupMapViewFilterCollector4(collector))
    }
}
