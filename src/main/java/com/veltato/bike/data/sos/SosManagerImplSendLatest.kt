/*
 * Emits every value of sosManagerImpl.sendSosEvent() into the receiving collector and suspends
 * until that flow completes.
 */
package com.veltato.bike.data.sos

import com.veltato.bike.data.sos.model.SosSendingEventState

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

private suspend fun FlowCollector<Unit>.sosManagerImplSendLatest(
    sosManagerImpl: SosManagerImpl,
    latest: SosSendingEventState.Sending,
) {
    emitAll(sosManagerImpl.sendSosEvent())
}
