/*
 * Models each stage of sending an SOS, including a countdown tick carrying the remaining seconds,
 * a sent event and an error with an optional cause.
 */
package com.veltato.bike.data.sos.model

import com.veltato.bike.ui.sos.model.SosEvent

sealed class SosSendingEventState {
    object Idle : SosSendingEventState()
    object Sending : SosSendingEventState()
    class Sent(val event: SosEvent) : SosSendingEventState()
    class Error(val error: Throwable? = null) : SosSendingEventState()
    class Countdown(val remainingSeconds: Int) : SosSendingEventState()
    object Cancelled : SosSendingEventState()
}
