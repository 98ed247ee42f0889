/*
 * Wraps an untyped flow so collectors receive only SaveSuccessfullyDialog values, filtered by
 * BindStateFilterIsInstanceCollector on each collection.
 */
package com.veltato.bike.ui.navigator.gpx.importroute

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BindStateFilterIsInstanceFlow(
    private val filterIsInstanceFlow: Flow<Any>
): Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        filterIsInstanceFlow.collect(BindStateFilterIsInstanceCollector(collector))
    }
}
