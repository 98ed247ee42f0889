/*
 * Consumes a Google Play in-app purchase identified by its purchase token, keeping one
 * BillingClient connected for as long as the object lives. Construction starts the connection, and
 * the setup callback records any failure in exception. consumeProductFromPurchaseToken checks that
 * field, queries owned INAPP purchases and consumes the one that matches. A failed consume stores
 * a retry count and the token in consumeData and reconnects, and a successful reconnect relaunches
 * the consume for that token in the background.
 */
package com.veltato.bike.utils

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import timber.log.Timber

class InAppConsumer(private val context: Context) {


    /**
     * Only logs purchase updates; no state in this class changes here, so consuming never depends
     * on this listener.
     */
    private val purchaseUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                Timber.d("Purchase state changed>>>${purchase.purchaseState}")
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Timber.d("Purchase cancelled>>>${purchases?.firstOrNull()?.purchaseState}")
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Timber.d("Purchase already owned>>>${purchases?.firstOrNull()?.purchaseState}")
            // Handle an error caused by the user already owning the item.

        } else {
            Timber.d("Purchase error>>>${purchases?.firstOrNull()?.purchaseState}")
            // Handle any other error
        }
    }

    /**
     * Declared var because restartConnection swaps in a freshly built client with the same
     * listener and settings.
     */
    private var billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(purchaseUpdatedListener)
        .enablePendingPurchases()
        .build()

    /**
     * Null only after a setup that returned OK; a setup failure or a service disconnect sets it.
     */
    private var exception: Throwable? = null
    /**
     * First is the retry count and second the token to retry; (0, "") means no retry is pending.
     */
    var consumeData: Pair<Int, String> = Pair(0, "")

    init {
         startConnection()
    }

    suspend fun consumeProductFromPurchaseToken(purchaseToken: String) {
        Timber.d(">>>>>> license consume purchase")
        // A client that is not yet ready but has no recorded error throws
        // BillingSetupFailedException(-1). The reconnect starts before the throw, so a later call
        // may find the client ready.
        if (!billingClient.isReady || exception != null) {
            restartConnection()
            throw exception ?: InAppPurchaser.BillingSetupFailedException(-1)
        }

        // Matches the token against every owned INAPP purchase. No match raises
        // PurchaseNotFoundException.
        val list = queryIncompletePurchase().filter { it.purchaseToken == purchaseToken }
        val purchase = list.firstOrNull()
        if (purchase != null) {
            // Purchases already acknowledged return without being consumed or reported.
            if (!purchase.isAcknowledged) {
                val consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
               billingClient.consumeAsync(consumeParams) { billingResult, purchaseToken ->
                    Timber.d(">>>>handleConsumableProductResponseCode:${billingResult.responseCode}")
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        Timber.d("Purchase consumed>>>>>>: $purchaseToken")
                    } else {
                        Timber.d("Purchase consume failed>>>>>>: $purchaseToken")
                        // Retry up to three times; the retry runs once the new connection is set up
                        var count = consumeData.first
                        if (count < 3) {
                            count++
                            consumeData = Pair(count, purchaseToken)
                            restartConnection()
                        }
                        else consumeData = Pair(0, "")
                    }
                }
            }
        } else {
            throw PurchaseNotFoundException()
        }
    }

    class PurchaseNotFoundException : Exception()

    fun restartConnection() {
        billingClient.endConnection()
        /**
         * A new client is built because the old connection has just been ended.
         */
        billingClient = BillingClient.newBuilder(context)
            .setListener(purchaseUpdatedListener)
            .enablePendingPurchases()
            .build()
        startConnection()
    }

    private fun startConnection() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
                ) {
                    exception = null
                    // A retry runs only when a consume failure left a count and token behind.
                    if(consumeData.first != 0 && consumeData.second.isNotEmpty()){
                        // The retry runs on its own scope, so its outcome or exception never
                        // reaches the first caller.
                        MainScope().launch(Dispatchers.IO){
                            consumeProductFromPurchaseToken(consumeData.second)
                        }
                    }
                } else {
                    exception = InAppPurchaser.BillingSetupFailedException(billingResult.responseCode)
                }
            }

            override fun onBillingServiceDisconnected() {
                exception = InAppPurchaser.BillingServiceDisconnectedException()
            }
        })
    }

    /**
     * Returns every INAPP purchase the client reports, with no filter on purchase state.
     */
    suspend fun queryIncompletePurchase(): List<Purchase> {
        val queryPurchases = billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP).build()
        )
        val purchases = queryPurchases.purchasesList
        Timber.d("license Purchase list: $purchases")
        return purchases
    }
}
