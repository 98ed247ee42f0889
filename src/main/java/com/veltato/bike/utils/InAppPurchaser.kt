/*
 * Wraps a Google Play Billing client for one-time in-app products, bound to an Activity so it can
 * open the purchase screen. Callers collect initialize() to build and connect the client before
 * querying, consuming or launching purchases, because each of those calls does nothing or returns
 * null while no client exists. Purchase outcomes arrive later through one
 * PurchasesUpdatedListener, which hands them to the optional callbacks given to the constructor.
 * release() ends the connection and clears the client, so a later initialize() builds a new one. A
 * companion helper turns billing response codes into localized messages.
 */
package com.veltato.bike.utils

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchaseHistory
import com.android.billingclient.api.queryPurchasesAsync
import com.veltato.bike.R
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import timber.log.Timber

/**
 * Every callback is optional, and a null callback means that outcome is silently dropped.
 */
class InAppPurchaser(
    private val activity: Activity,
    private var onPurchaseCompleted: ((purchase: Purchase, isPurchaseCompleted: Boolean) -> Unit)? = null,
    private var onPurchaseCancelledListener: (() -> Unit)? = null,
    private var onPurchaseErrorListener: ((billingErrorCode: Int) -> Unit)? = null,
    private var onItemOwnedListener: (() -> Unit)? = null,
) {
    /**
     * Null until initialize() runs and again after release(). Every billing call goes through a
     * safe call on this field, so calls made before connecting are skipped or give null.
     */
    private var billingClient: BillingClient? = null

    /**
     * Carries the failing setup response code so collectors can report it.
     */
    class BillingSetupFailedException(val responseCode: Int) : Exception()
    class BillingServiceDisconnectedException : Exception()

    /**
     * Reports the outcome as Result values instead of throwing. The flow stays open until the
     * collector cancels, so a success can be followed later by a disconnect failure.
     */
    fun initialize(): Flow<Result<Boolean>> = callbackFlow {
        if (billingClient != null) {
            trySend(Result.success(true))
        }

        /**
         * Registering the listener here is what sends purchases made through showBillingDialog
         * back to the constructor callbacks.
         */
        billingClient =
            BillingClient.newBuilder(activity).setListener(purchaseUpdatedListener)
                .enablePendingPurchases()
                .build()
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    trySend(Result.success(true))
                } else {
                    trySend(Result.failure(BillingSetupFailedException(billingResult.responseCode)))
                }
            }

            override fun onBillingServiceDisconnected() {
                trySend(Result.failure(BillingServiceDisconnectedException()))
            }
        })
        /**
         * callbackFlow requires awaitClose here, or it fails once the block returns. With no close
         * action, the connection stays up after collection stops and must be ended with release().
         */
        awaitClose()
    }

    fun release() {
        billingClient?.endConnection()
        billingClient = null
    }

    /**
     * Both arguments must be non-null, because the !! operators throw NullPointerException
     * otherwise. Only the first returned product is kept, and the result is null when there is no
     * client or no product matches.
     */
    suspend fun queryProduct(sku: String?, productType: String?): ProductDetails? {
        val productList = ArrayList<QueryProductDetailsParams.Product>()
        productList.add(
            QueryProductDetailsParams.Product.newBuilder().setProductId(sku!!)
                .setProductType(productType!!).build()
        )

        val queryParam = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        return billingClient?.queryProductDetails(queryParam)?.productDetailsList?.firstOrNull()
    }

    /**
     * Lists owned in-app purchases that are still held, such as ones never consumed, so they can
     * be finished. The result is null when there is no client.
     */
    suspend fun queryIncompletePurchase(): List<Purchase>? {
        val purchasesResult = billingClient?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP).build()
        )
        return purchasesResult?.purchasesList
    }

    //consumable item so it can be purchase again.
    fun consumeProduct(purchase: Purchase?) {
        // Consumes only purchases that are not yet acknowledged. The result is only logged, and
        // the caller is never told whether it worked.
        if (purchase != null && !purchase.isAcknowledged) {
            val consumeParams =
                ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()

            billingClient?.consumeAsync(
                consumeParams
            ) { billingResult, purchaseToken ->
                Timber.d(">>>>handleConsumableProductResponseCode:" + billingResult.responseCode)
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Timber.d("Purchase consumed>>>>>>: $purchaseToken")
                } else {
                    Timber.d("Purchase consume failed>>>>>>: $purchaseToken")
                }
            }
        }
    }

    /**
     * Emits one pair of a success flag and a response code. An acknowledged purchase gives (true,
     * OK) at once without contacting billing. With no client nothing is emitted, and the flow
     * waits until it is cancelled.
     */
    fun consumeProductSync(purchase: Purchase): Flow<Pair<Boolean, Int>> = callbackFlow {
        if (purchase.isAcknowledged) {
            trySend(Pair(true, BillingClient.BillingResponseCode.OK))
        } else {
            val consumeParams =
                ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()

            billingClient?.consumeAsync(
                consumeParams
            ) { billingResult, purchaseToken ->
                Timber.d(">>>>handleConsumableProductResponseCode:" + billingResult.responseCode)
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Timber.d("Purchase consumed>>>>>>: $purchaseToken")
                    trySend(Pair(true, billingResult.responseCode))
                } else {
                    Timber.d("Purchase consume failed>>>>>>: $purchaseToken")
                    trySend(Pair(false, billingResult.responseCode))
                }
            }
        }
        awaitClose()
    }

    /**
     * With OK and a list, each purchase is reported, and the flag is true only for PURCHASED, so a
     * PENDING purchase gives false. OK with a null list matches no earlier branch, so it goes to
     * the error listener with code OK.
     */
    private val purchaseUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (purchase in purchases) {
                    Timber.d("Purchase state changed>>>${purchase.purchaseState}")
                    when {
                        purchase.purchaseState == Purchase.PurchaseState.PURCHASED -> {
                            onPurchaseCompleted?.invoke(purchase, true)
                        }

                        else -> {
                            onPurchaseCompleted?.invoke(purchase, false)
                        }
                    }
                }
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                Timber.d("Purchase cancelled>>>${purchases?.firstOrNull()?.purchaseState}")
                onPurchaseCancelledListener?.invoke()
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                Timber.d("Purchase already owned>>>${purchases?.firstOrNull()?.purchaseState}")
                onItemOwnedListener?.invoke()
            } else {
                Timber.d("Purchase error>>>${purchases?.firstOrNull()?.purchaseState}")
                onPurchaseErrorListener?.invoke(billingResult.responseCode)
            }
        }

    /**
     * Returns nothing useful, because the outcome arrives through purchaseUpdatedListener. The
     * launch result is ignored, and nothing happens when there is no client.
     */
    fun showBillingDialog(productDetails: ProductDetails) {
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
        )

        // Launch the billing flow
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()
        billingClient?.launchBillingFlow(
            activity,
            billingFlowParams
        )
    }

    /**
     * Returns the in-app purchase history reported by billing, or null when there is no client.
     */
    suspend fun queryPurchaseHistory(): PurchaseHistoryResult? {
        val purchaseHistoryResponse =
            billingClient?.queryPurchaseHistory(
                QueryPurchaseHistoryParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP).build()
            )
        return purchaseHistoryResponse
    }

    companion object {
        @JvmStatic
        fun parseBillingErrorCodeToMessage(billingErrorCode: Int, context: Context): String {
            return when (billingErrorCode) {
                BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> context.getString(R.string.error_iap_error_2)
                BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> context.getString(R.string.iap_error_timeout)
                BillingClient.BillingResponseCode.NETWORK_ERROR -> context.getString(R.string.iap_error_network)
                BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> context.getString(R.string.iap_error_unavailable)
                else -> "[Error ${billingErrorCode}] " + context.getString(R.string.iap_error_unavailable)
            }

        }
    }
}
