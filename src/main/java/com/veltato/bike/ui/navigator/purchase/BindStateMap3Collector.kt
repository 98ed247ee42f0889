/*
 * Converts each upstream value into a product details and license pair and forwards it to the
 * wrapped downstream collector.
 */
package com.veltato.bike.ui.navigator.purchase

import com.android.billingclient.api.ProductDetails
import com.veltato.bike.data.model.NavigatorLicense
import kotlinx.coroutines.flow.FlowCollector

class BindStateMap3Collector<T : Any?>(
    private val collector: FlowCollector<Pair<ProductDetails?, NavigatorLicense?>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast fails for any value that is not a UiState, null included.
        val uiState = value as NavigatorPurchaseViewModel.UiState
        collector.emit(uiState.productDetails to uiState.navigatorLicense)
    }
}
