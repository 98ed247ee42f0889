/*
 * Suspend function value that forwards each SosEvent given to invoke to the fragment's
 * showSosLocationAddress.
 */
package com.veltato.bike.ui.sos.sentevent

import com.veltato.bike.ui.sos.model.SosEvent

/** @suppress */
internal class SosSentEventFragmentBindState7(private val receiver: SosSentEventFragment) : suspend (SosEvent) -> Unit {
	public override suspend fun invoke(p1: SosEvent): Unit = receiver.showSosLocationAddress(p1)
}
