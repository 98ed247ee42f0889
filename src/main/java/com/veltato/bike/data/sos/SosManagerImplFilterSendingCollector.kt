package com.veltato.bike.data.sos

import com.veltato.bike.data.sos.model.SosSendingEventState

import kotlinx.coroutines.flow.FlowCollector

/**
 * A custom implementation of [FlowCollector] that forwards only
 * [SosSendingEventState.Sending] emissions. It discards all other state types.
 */
class SosManagerImplFilterSendingCollector(
    private val downstream: FlowCollector<SosSendingEventState.Sending>,
) : FlowCollector<SosSendingEventState> {
    override suspend fun emit(value: SosSendingEventState) {
        // Non-sending states are dropped silently, so downstream may see no emissions at all if
        // upstream never reports Sending.
        when (value) {
            is SosSendingEventState.Sending -> downstream.emit(value = value)
            else -> Unit
        }
    }
}
