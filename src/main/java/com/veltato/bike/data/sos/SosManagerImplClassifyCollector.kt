package com.veltato.bike.data.sos

import com.veltato.bike.ui.sos.model.SosConnection

import kotlinx.coroutines.flow.FlowCollector

/**
 * A custom implementation of [FlowCollector] that classifies a list of connections
 * as they are emitted by the upstream flow.
 */
class SosManagerImplClassifyCollector(
    private val downstream: FlowCollector<Pair<List<SosConnection>, List<SosConnection>>>,
    private val manager: SosManagerImpl,
): FlowCollector<List<SosConnection>> {
    override suspend fun emit(value: List<SosConnection>) {
        // Classification runs in the emitting coroutine for every list, including empty ones;
        // nothing is cached between emissions.
        downstream.emit(value = manager.classifyConnection(connections = value))
    }
}
