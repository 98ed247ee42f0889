/*
 * Renews the license using the purchase carried by a PurchaseCompleted action, and passes every
 * destination from renewLicense to the collector.
 */
package com.veltato.bike.ui.navigator.purchase

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun handlePurchaseCompletedFlatMap(
    collector: FlowCollector<NavigatorPurchaseViewModel.UiDestination?>,
    value: Pair<NavigatorPurchaseViewModel.UiState, NavigatorPurchaseViewModel.UiAction.PurchaseCompleted>,
    model: NavigatorPurchaseViewModel
) {
    val (state, action) = value
    // The license id falls back to an empty string when no license is loaded. productDetails must
    // already be set, or the !! throws.
    val flow =
        model.renewLicense(
            navigatorLicenseId = state.navigatorLicense?._id.orEmpty(),
            brand = action.brand,
            productId = state.productDetails!!.productId,
            packageName = action.packageName,
            purchase = action.purchase,
        )
    collector.emitAll(flow)
}
