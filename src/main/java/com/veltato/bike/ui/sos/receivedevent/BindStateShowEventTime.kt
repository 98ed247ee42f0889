/*
 * Forwards each received date to the fragment's showEventTime without transforming or filtering
 * it.
 */
package com.veltato.bike.ui.sos.receivedevent

import java.util.Date

/**
 * Suspend adapter for [SosReceivedEventFragment.showEventTime].
 */
internal class BindStateShowEventTime(private val receiver: SosReceivedEventFragment) :
    suspend (Date) -> Unit {
    override suspend fun invoke(date: Date) {
        receiver.showEventTime(date)
    }
}
