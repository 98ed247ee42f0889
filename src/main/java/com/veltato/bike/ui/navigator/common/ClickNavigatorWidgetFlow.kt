/*
 * Narrows an upstream flow of any element type to widget-click actions, wrapping the downstream
 * collector in ClickNavigatorWidgetCollector on each collect call.
 */
package com.veltato.bike.ui.navigator.common

import com.veltato.bike.ui.navigator.common.NavigatorLicenseRedirectViewModel.UiAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Passes on only the [UiAction.ClickNavigatorWidget] values of [flow]. */
class ClickNavigatorWidgetFlow<T1>(
    private val flow: Flow<T1>
) : Flow<UiAction.ClickNavigatorWidget> {

    /**
     * The cast only widens the collector's declared type, and the wrapper hands it nothing but
     * ClickNavigatorWidget values.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<UiAction.ClickNavigatorWidget>) =
        flow.collect(ClickNavigatorWidgetCollector(collector as FlowCollector<Any?>))
}
