package com.veltato.bike.data.sos

import kotlinx.coroutines.flow.FlowCollector

/**
 * A custom implementation of [FlowCollector] that intercepts successful emissions.
 * Instead of passing the value through, it performs a manager action.
 */
class SosManagerImplMarkSosSafeCollector(
    private val downstream: FlowCollector<Unit>,
    private val manager: SosManagerImpl,
    private val eventId: String,
): FlowCollector<Boolean> {
    /**
     * Ignores value: even false removes the event, and removal happens before downstream sees
     * Unit.
     */
    override suspend fun emit(value: Boolean) {
        manager.removeSendingEventInternal(eventId = eventId)
        downstream.emit(value = Unit)
    }
}
