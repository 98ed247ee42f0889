/*
 * Narrows an upstream flow of any element type to direction-click actions, wrapping the downstream
 * collector in ClickDirectionCollector on each collect call.
 */
package com.veltato.bike.ui.navigator.common

import com.veltato.bike.ui.navigator.common.NavigatorLicenseRedirectViewModel.UiAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Passes on only the [UiAction.ClickDirection] values of [flow]. */
class ClickDirectionFlow<T1>(
    private val flow: Flow<T1>
) : Flow<UiAction.ClickDirection> {

    /**
     * The cast only widens the collector's declared type, and the wrapper hands it nothing but
     * ClickDirection values.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<UiAction.ClickDirection>) =
        flow.collect(ClickDirectionCollector(collector as FlowCollector<Any?>))
}
