/*
 * Narrows an upstream flow of any element type to SOS direction-click actions, wrapping the
 * downstream collector in SosClickDirectionCollector on each collect call.
 */
package com.veltato.bike.ui.navigator.common

import com.veltato.bike.ui.navigator.common.NavigatorLicenseRedirectViewModel.UiAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Passes on only the [UiAction.SosClickDirection] values of [flow]. */
class SosClickDirectionFlow<T1>(
    private val flow: Flow<T1>
) : Flow<UiAction.SosClickDirection> {

    /**
     * The cast only widens the collector's declared type, and the wrapper hands it nothing but
     * SosClickDirection values.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<UiAction.SosClickDirection>) =
        flow.collect(SosClickDirectionCollector(collector as FlowCollector<Any?>))
}
