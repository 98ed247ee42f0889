/*
 * Exposes an untyped source flow as a typed flow of product details and license pairs.
 */
package com.veltato.bike.ui.navigator.purchase

import com.android.billingclient.api.ProductDetails
import com.veltato.bike.data.model.NavigatorLicense
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BindStateMap3(
    private val flow: Flow<Any?>,
) : Flow<Pair<ProductDetails?, NavigatorLicense?>> {
    override suspend fun collect(collector: FlowCollector<Pair<ProductDetails?, NavigatorLicense?>>) {
        // Each collect call collects the source again, passing its values through a new
        // BindStateMap3Collector.
        flow.collect(BindStateMap3Collector(collector))
    }
}
