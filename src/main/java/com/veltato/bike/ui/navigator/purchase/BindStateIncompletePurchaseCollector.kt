/*
 * Maps each upstream UI state to its incomplete purchase, which may be null; a value that is not a
 * UiState throws ClassCastException and ends collection.
 */
package com.veltato.bike.ui.navigator.purchase

import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.FlowCollector

class BindStateIncompletePurchaseCollector<T> constructor(
    private val downstream: FlowCollector<Purchase?>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit((value as NavigatorPurchaseViewModel.UiState).incompletePurchase)
    }
}
