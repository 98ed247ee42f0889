/*
 * Cold flow adapter: nothing runs until it is collected. Each collection then subscribes to the
 * license source and routes every item through GetNavigatorLicenseAndRedirectCollector.
 */
package com.veltato.bike.ui.navigator.common

import com.veltato.bike.data.model.NavigatorLicense

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each license of [source] to the destination to navigate to.
 * @see [NavigatorLicenseRedirectViewModel.getNavigatorLicenseAndRedirect]
 */
class GetNavigatorLicenseAndRedirectFlow(
    private val source: Flow<NavigatorLicense>,
    private val collector: NavigatorLicenseRedirectViewModel
) : Flow<NavigatorLicenseRedirectViewModel.UiDestination> {

    override suspend fun collect(collector: FlowCollector<NavigatorLicenseRedirectViewModel.UiDestination>) {
        // The field named collector holds the view model, and the parameter shadows it, so
        // this.collector passes the view model here.
        this.source.collect(GetNavigatorLicenseAndRedirectCollector(collector, this.collector))
    }
}
