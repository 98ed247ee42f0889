/*
 * A function object that forwards every connection it receives to the fragment's
 * showConnectionInfo and keeps the fragment reference for its own lifetime.
 */
package com.veltato.bike.ui.sos.receivedevent

import com.veltato.bike.ui.sos.model.SosConnection

/**
 * Suspend adapter for [SosReceivedEventFragment.showConnectionInfo].
 */
internal class BindStateShowConnectionInfo(private val receiver: SosReceivedEventFragment) :
    suspend (SosConnection) -> Unit {
    override suspend fun invoke(connection: SosConnection) {
        receiver.showConnectionInfo(connection)
    }
}
