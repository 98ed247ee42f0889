/*
 * Suspend function value that passes each SosEvent given to invoke straight to the fragment's
 * showSosLocationAddressWhenLicenseExpired.
 */
package com.veltato.bike.ui.sos.sentevent

import com.veltato.bike.ui.sos.model.SosEvent

/** @suppress */
internal class SosSentEventFragmentBindState10(private val receiver: SosSentEventFragment) : suspend (SosEvent) -> Unit {
	public override suspend fun invoke(p1: SosEvent): Unit = receiver.showSosLocationAddressWhenLicenseExpired(p1)
}
