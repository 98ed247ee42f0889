/*
 * Decides what a payment click leads to, based on the current UI state, and passes every resulting
 * destination to the collector. An unfinished store purchase is resumed through renewLicense.
 * Otherwise a dialog is offered to confirm either creating or renewing the license.
 */
package com.veltato.bike.ui.navigator.purchase

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend fun handleClickPaymentFlatMap(
    collector: FlowCollector<NavigatorPurchaseViewModel.UiDestination?>,
    value: Pair<NavigatorPurchaseViewModel.UiState, String?>,
    model: NavigatorPurchaseViewModel,
    action: NavigatorPurchaseViewModel.UiAction.ClickPayment
) {
    val (state, _) = value
    val navigatorLicense = state.navigatorLicense
    val destination =
        when {
            // This branch is checked first, so a pending purchase is renewed even when no license
            // is loaded. A missing license id becomes an empty string. productDetails must be set
            // or this throws.
            state.incompletePurchase != null ->
                model.renewLicense(
                    navigatorLicenseId = navigatorLicense?._id.orEmpty(),
                    brand = action.brand,
                    productId = state.productDetails!!.productId,
                    packageName = action.packageName,
                    purchase = state.incompletePurchase
                )

            // A not-found license counts as no license, so the create dialog is shown. The renew
            // dialog below also requires productDetails.
            navigatorLicense == null || navigatorLicense.isNotFound ->
                flowOf(NavigatorPurchaseViewModel.UiDestination.CreateLicenseConfirmDialog)

            else ->
                flowOf(
                    NavigatorPurchaseViewModel.UiDestination.RenewLicenseConfirmDialog(
                        productDetails = state.productDetails!!
                    )
                )
        }
    collector.emitAll(destination)
}
