/*
 * Reports a purchase outcome to the view model as PurchaseCompleted when success is true,
 * otherwise as PurchaseFailed.
 */
package com.veltato.bike.ui.navigator.purchase

import com.android.billingclient.api.Purchase
import com.veltato.bike.R
import com.veltato.bike.ui.navigator.purchase.NavigatorPurchaseViewModel.UiAction

internal class PurchaseResultHandler(
    private val fragment: NavigatorPurchaseFragment,
) : (Purchase, Boolean) -> Unit {
    override fun invoke(purchase: Purchase, success: Boolean) {
        // Both lookups run before the branch, and requireContext throws if the fragment is
        // detached at that moment.
        val brand = fragment.requireContext().getString(R.string.brand)
        // productId holds the app's package name and is sent as packageName.
        val productId = fragment.requireContext().packageName

        if (success) {
            fragment.viewModel.action(
                UiAction.PurchaseCompleted(
                    purchase = purchase,
                    brand = brand,
                    packageName = productId
                )
            )
        } else {
            fragment.viewModel.action(UiAction.PurchaseFailed(purchase = purchase))
        }
    }
}
