/*
 * Filters a flow of state-and-string pairs by collecting the source through
 * PaymentFilterCollector. Downstream collectors then only see pairs that have productDetails and a
 * non-null string.
 */
package com.veltato.bike.ui.navigator.purchase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PaymentFilterFlow(
    private val flow: Flow<Pair<NavigatorPurchaseViewModel.UiState, String?>>,
) : Flow<Pair<NavigatorPurchaseViewModel.UiState, String?>> {
    override suspend fun collect(collector: FlowCollector<Pair<NavigatorPurchaseViewModel.UiState, String?>>) {
        flow.collect(PaymentFilterCollector<Pair<NavigatorPurchaseViewModel.UiState, String?>>(collector))
    }
}
