/*
 * Acts as the per-item collector behind GetNavigatorLicenseAndRedirectFlow. Each license it
 * receives becomes one UiDestination, which goes straight to the downstream collector.
 */
package com.veltato.bike.ui.navigator.common

import com.veltato.bike.data.model.NavigatorLicense
import com.veltato.bike.ui.navigator.common.NavigatorLicenseRedirectViewModel.UiDestination

import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns a license into the detail screen, a warning dialog or the navigator screen.
 * @see [NavigatorLicenseRedirectViewModel.getNavigatorLicenseAndRedirect]
 */
class GetNavigatorLicenseAndRedirectCollector<T>(
    private val collector: FlowCollector<NavigatorLicenseRedirectViewModel.UiDestination>,
    private val model: NavigatorLicenseRedirectViewModel
) : FlowCollector<T> {

    /**
     * The cast throws ClassCastException for any value that is not a NavigatorLicense.
     */
    override suspend fun emit(value: T) {
        value.let { license ->
            license as NavigatorLicense

            // Branch order matters: a license flagged both not-found and expired goes to the
            // detail screen, because isNotFound is tested first.
            val destination = when {
                license.isNotFound -> UiDestination.NavigatorLicenseDetail
                // Dealer and SOS event are read from the view model's UI state at the moment each
                // license arrives, not when the collector was built.
                license.isExpired || license.isExpiredSoon -> UiDestination.WarningDialog(
                    navigatorLicense = license, dealer = model._uiState.value.dealer,
                    sosEvent = model._uiState.value.sosEvent
                )
                else -> UiDestination.NavigatorScreen(
                    dealer = model._uiState.value.dealer, sosEvent = model._uiState.value.sosEvent
                )
            }

            collector.emit(value = destination)
        }
    }
}
