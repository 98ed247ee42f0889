package com.veltato.bike.data.sos

import com.veltato.bike.ui.sos.model.SosConnection

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A custom implementation of [Flow] that handles the primary toggle event.
 * It does not return the connection itself, but a signal (Unit) that the operation
 * was performed.
 */
class SosManagerImplTogglePrimaryFlow(
    private val upstream: Flow<SosConnection>,
    private val manager: SosManagerImpl,
): Flow<Unit> {
    /**
     * One Unit per upstream connection; the flow completes when upstream completes, and an
     * upstream error propagates out of collect.
     */
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(
            collector = SosManagerImplTogglePrimaryCollector(
                downstream = collector,
                manager = manager,
            )
        )
    }
}
