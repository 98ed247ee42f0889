/*
 * Wraps a source flow so that each collection goes through a SosSentErrorEvent filter, letting
 * only those events reach the collector.
 */
package com.veltato.bike.ui.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BindStateSosSentErrorEventFlow(private val source: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(BindStateSosSentErrorEventCollector<Any?>(collector))
    }
}
