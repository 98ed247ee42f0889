package com.veltato.bike.data.sos

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A custom implementation of [Flow] that removes the sending event for each upstream
 * emission and emits [Unit] in its place.
 */
class SosManagerImplMarkSosSafeFlow(
    private val upstream: Flow<Boolean>,
    private val manager: SosManagerImpl,
    private val eventId: String,
): Flow<Unit> {
    /**
     * Each collect starts a fresh upstream collection, so collecting twice repeats the removals
     * for the same eventId.
     */
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(
            collector = SosManagerImplMarkSosSafeCollector(
                downstream = collector,
                manager = manager,
                eventId = eventId,
            )
        )
    }
}
