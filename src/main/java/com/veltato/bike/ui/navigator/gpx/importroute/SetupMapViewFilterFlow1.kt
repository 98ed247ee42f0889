package com.veltato.bike.ui.navigator.gpx.importroute

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects [flow] through [SetupMapViewFilterCollector1], which forwards only the matching values.
 */
class SetupMapViewFilterFlow1(private val flow: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        // Each call wraps its own downstream collector, so separate collections never share a
        // wrapper.
        flow.collect(SetupMapViewFilterCollector1(collector))
    }
}
