/*
 * Cold flow for the SOS path. Each collection subscribes to the license source and routes items
 * through GetNavigatorLicenseAndRedirectForSosCollector, carrying the SOS event fixed at
 * construction.
 */
package com.veltato.bike.ui.navigator.common

import com.veltato.bike.data.model.NavigatorLicense
import com.veltato.bike.ui.sos.model.SosEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each license of [source] to the destination to navigate to for an SOS event.
 * @see [NavigatorLicenseRedirectViewModel.getNavigatorLicenseAndRedirectForSOS]
 */
class GetNavigatorLicenseAndRedirectForSosFlow(
    private val source: Flow<NavigatorLicense>, private val sosEvent: SosEvent,
    private val collector: NavigatorLicenseRedirectViewModel
) : Flow<NavigatorLicenseRedirectViewModel.UiDestination> {

    override suspend fun collect(collector: FlowCollector<NavigatorLicenseRedirectViewModel.UiDestination>) {
        // The field named collector is the view model and is passed as model; the parameter
        // collector is the downstream receiver.
        this.source.collect(
            GetNavigatorLicenseAndRedirectForSosCollector(
                collector = collector, sosEvent = sosEvent, model = this.collector
            )
        )
    }
}
