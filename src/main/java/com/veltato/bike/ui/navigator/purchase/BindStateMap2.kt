/*
 * Exposes an untyped source flow as a typed flow of screen state and license pairs, with the
 * conversion done by a per-collection collector wrapper.
 */
package com.veltato.bike.ui.navigator.purchase

import com.veltato.bike.data.model.NavigatorLicense
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BindStateMap2(
    private val flow: Flow<Any?>,
) : Flow<Pair<NavigatorPurchaseViewModel.ScreenState, NavigatorLicense?>> {
    override suspend fun collect(collector: FlowCollector<Pair<NavigatorPurchaseViewModel.ScreenState, NavigatorLicense?>>) {
        // Each collect call collects the source again through a new BindStateMap2Collector wrapped
        // around the downstream collector.
        flow.collect(BindStateMap2Collector(collector))
    }
}
