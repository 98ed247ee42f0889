/*
 * Suspend function value that hands each contact list given to invoke, unchanged, to the
 * fragment's showContacts.
 */
package com.veltato.bike.ui.sos.sentevent

import com.veltato.bike.ui.sos.model.SosConnection

/** @suppress */
internal class SosSentEventFragmentBindState2(
    private val receiver: SosSentEventFragment,
) : suspend (List<SosConnection>) -> Unit {
    override suspend fun invoke(p1: List<SosConnection>) {
        receiver.showContacts(p1)
    }
}
