package com.veltato.bike.data.sos

import com.veltato.bike.data.sos.model.SosSendingEventState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A custom implementation of [Flow] that intercepts emissions and filters out non-sending states.
 */
class SosManagerImplSendingFlow(
    private val upstream: Flow<SosSendingEventState>,
) : Flow<SosSendingEventState.Sending> {
    /**
     * Emits in upstream order; each Sending value suspends upstream until the downstream collector
     * returns.
     */
    override suspend fun collect(collector: FlowCollector<SosSendingEventState.Sending>) {
        upstream.collect(
            collector = SosManagerImplFilterSendingCollector(
                downstream = collector,
            )
        )
    }
}
