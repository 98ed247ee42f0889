/*
 * Callback that consumes a pending in-app purchase through the fragment's purchaser.
 */
package com.veltato.bike.ui.navigator.purchase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

internal class IncompletePurchaseConsumer(
    private val fragment: NavigatorPurchaseFragment,
) : () -> Unit {
    // Consumes the first pending purchase, if there is one.
    override fun invoke() {
        // runBlocking holds the calling thread until the IO work ends; a null purchaser or an
        // empty query result ends it with nothing consumed.
        runBlocking(Dispatchers.IO) {
            val purchase =
                fragment.inAppPurchaser?.queryIncompletePurchase()?.firstOrNull() ?: return@runBlocking
            fragment.inAppPurchaser?.consumeProduct(purchase = purchase)
        }
    }
}
