/*
 * Narrows an upstream flow of any element type to license-check actions, wrapping the downstream
 * collector in CheckNavigatorLicenseCollector on each collect call.
 */
package com.veltato.bike.ui.navigator.common

import com.veltato.bike.ui.navigator.common.NavigatorLicenseRedirectViewModel.UiAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Passes on only the [UiAction.CheckNavigatorLicense] values of [flow]. */
class CheckNavigatorLicenseFlow<T1>(
    private val flow: Flow<T1>
) : Flow<UiAction.CheckNavigatorLicense> {

    /**
     * The cast only widens the collector's declared type, and the wrapper hands it nothing but
     * CheckNavigatorLicense values.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<UiAction.CheckNavigatorLicense>) =
        flow.collect(CheckNavigatorLicenseCollector(collector as FlowCollector<Any?>))
}
