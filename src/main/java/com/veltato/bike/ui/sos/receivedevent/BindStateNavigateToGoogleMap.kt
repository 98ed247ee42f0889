/*
 * Wraps the fragment's navigateToGoogleMap as a suspending function object so it can be passed
 * around as a value, and each invocation forwards the destination to the held fragment.
 */
package com.veltato.bike.ui.sos.receivedevent

import com.veltato.bike.ui.navigator.common.NavigatorLicenseRedirectViewModel

/**
 * Suspend adapter for [SosReceivedEventFragment.navigateToGoogleMap].
 */
internal class BindStateNavigateToGoogleMap(private val receiver: SosReceivedEventFragment) :
    suspend (NavigatorLicenseRedirectViewModel.UiDestination.SosGoogleMap) -> Unit {
    override suspend fun invoke(map: NavigatorLicenseRedirectViewModel.UiDestination.SosGoogleMap) {
        receiver.navigateToGoogleMap(map)
    }
}
