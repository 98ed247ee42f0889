/*
 * Holds a fragment reference and, on each invocation, hands the given SOS event to its
 * showCallSenderButton without adding any logic.
 */
package com.veltato.bike.ui.sos.receivedevent

import com.veltato.bike.ui.sos.model.SosEvent

/**
 * Suspend adapter for [SosReceivedEventFragment.showCallSenderButton].
 */
internal class BindStateShowCallSenderButton(private val receiver: SosReceivedEventFragment) :
    suspend (SosEvent) -> Unit {
    override suspend fun invoke(event: SosEvent) {
        receiver.showCallSenderButton(event)
    }
}
