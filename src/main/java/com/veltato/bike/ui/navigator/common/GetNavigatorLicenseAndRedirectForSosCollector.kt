/*
 * Per-item collector behind GetNavigatorLicenseAndRedirectForSosFlow. Unlike the regular redirect,
 * it never shows the warning dialog or the detail screen, and each license yields exactly one
 * destination downstream.
 */
package com.veltato.bike.ui.navigator.common

import com.veltato.bike.data.model.NavigatorLicense
import com.veltato.bike.ui.navigator.common.NavigatorLicenseRedirectViewModel.UiDestination
import com.veltato.bike.ui.sos.model.SosEvent

import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns a license into the navigator screen when it is valid, otherwise into the SOS map.
 * @see [NavigatorLicenseRedirectViewModel.getNavigatorLicenseAndRedirectForSOS]
 */
class GetNavigatorLicenseAndRedirectForSosCollector<T>(
    private val collector: FlowCollector<NavigatorLicenseRedirectViewModel.UiDestination>,
    private val sosEvent: SosEvent, private val model: NavigatorLicenseRedirectViewModel
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        value.let { license ->
            license as NavigatorLicense

            // Example: a license with only isExpiredSoon true goes to SosGoogleMap; only a license
            // with all three flags false reaches the navigator screen.
            val destination =
                if (license.isNotFound || license.isExpired || license.isExpiredSoon)
                    // Uses the SOS event given to this collector, while the navigator branch reads
                    // the one held in the UI state.
                    UiDestination.SosGoogleMap(
                        sosEvent = sosEvent
                    )
                else
                    UiDestination.NavigatorScreen(
                        dealer = model._uiState.value.dealer, sosEvent = model._uiState.value.sosEvent
                    )

            collector.emit(value = destination)
        }
    }
}
