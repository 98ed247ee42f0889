package com.veltato.bike.data.sos

import com.veltato.bike.ui.sos.model.SosConnection

import kotlinx.coroutines.flow.FlowCollector

/**
 * A custom implementation of [FlowCollector] that performs a local command
 * to update the primary connection status when a connection is emitted.
 */
class SosManagerImplTogglePrimaryCollector(
    private val downstream: FlowCollector<Unit>,
    private val manager: SosManagerImpl,
): FlowCollector<SosConnection> {
    override suspend fun emit(value: SosConnection) {
        // The local toggle finishes before Unit is emitted; if togglePrimaryConnectionLocal
        // throws, downstream receives nothing for that connection.
        manager.sosRepository.togglePrimaryConnectionLocal(
            value,
        )
        downstream.emit(
            value = Unit,
        )
    }
}
