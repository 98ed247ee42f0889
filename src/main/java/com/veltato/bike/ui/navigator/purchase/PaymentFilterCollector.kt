/*
 * Passes a state-and-string pair downstream only when the state has productDetails and the string
 * is non-null. Any other pair is dropped without notice.
 */
package com.veltato.bike.ui.navigator.purchase

import kotlinx.coroutines.flow.FlowCollector

internal class PaymentFilterCollector<T>(
    private val collector: FlowCollector<Pair<NavigatorPurchaseViewModel.UiState, String?>>,
) : FlowCollector<Pair<NavigatorPurchaseViewModel.UiState, String?>> {
    override suspend fun emit(value: Pair<NavigatorPurchaseViewModel.UiState, String?>) {
        val (uiState, second) = value
        if (uiState.productDetails != null && second != null) {
            collector.emit(value)
        }
    }
}
