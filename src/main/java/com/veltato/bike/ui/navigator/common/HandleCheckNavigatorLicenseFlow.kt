/*
 * Cold Unit flow. Each license from the source is stored in the UI state, and downstream learns of
 * it only through a Unit emission.
 */
package com.veltato.bike.ui.navigator.common

import com.veltato.bike.data.model.NavigatorLicense

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Stores each license of [source] in the UI state.
 * @see [NavigatorLicenseRedirectViewModel.handleCheckNavigatorLicense]
 */
class HandleCheckNavigatorLicenseFlow(
    private val source: Flow<NavigatorLicense>,
    private val model: NavigatorLicenseRedirectViewModel
) : Flow<Unit> {

    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(HandleCheckNavigatorLicenseCollector(collector, model))
    }
}
