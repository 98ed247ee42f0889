/*
 * Stand-in for Play Billing (com.android.billingclient.api with its ktx functions), whose service is the Play Store,
 * which this machine lacks. Only the members this app calls. It answers unpaid: the client connects; product details
 * come back for the ids asked (the id as name, no description, no price); every purchase flow ends with
 * BILLING_UNAVAILABLE and no purchase; nothing is owned, there is no history; consuming answers OK.
 * Nothing here makes a Purchase. As from the store's service, answers to callbacks come later, on the main thread.
 */
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {

    annotation class BillingResponseCode {
        companion object {
            const val SERVICE_TIMEOUT = -3
            const val OK = 0
            const val USER_CANCELED = 1
            const val SERVICE_UNAVAILABLE = 2
            const val BILLING_UNAVAILABLE = 3
            const val ITEM_UNAVAILABLE = 4
            const val ERROR = 6
            const val ITEM_ALREADY_OWNED = 7
            const val NETWORK_ERROR = 12
        }
    }

    object ProductType {
        const val INAPP = "inapp"
    }

    var isReady = false
        private set

    private val main = Handler(Looper.getMainLooper())

    fun startConnection(listener: BillingClientStateListener) {
        main.post {
            isReady = true
            listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
        }
    }

    fun endConnection() {
        isReady = false
    }

    /** There is no store to pay in: the flow ends at once, unpaid, and the listener hears so. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult =
        BillingResult(BillingResponseCode.BILLING_UNAVAILABLE).also { main.post { listener?.onPurchasesUpdated(it, null) } }

    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        main.post { listener.onConsumeResponse(BillingResult(BillingResponseCode.OK), params.purchaseToken) }
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = this
        fun build() = BillingClient(listener)
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder()
    }
}

class BillingResult(val responseCode: Int)

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String)
}

/** A product as the store describes it; here its id is its name. */
class ProductDetails internal constructor(val productId: String) {
    val name: String get() = productId
    val description = ""
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails? = null

    class OneTimePurchaseOfferDetails private constructor(val formattedPrice: String, val priceCurrencyCode: String)
}

/** What the store hands over once paid; the stand-in never pays, so only a test builds one. */
class Purchase(
    val packageName: String,
    val products: List<String>,
    val purchaseToken: String,
    val purchaseState: Int,
    val isAcknowledged: Boolean,
) {
    object PurchaseState {
        const val PURCHASED = 1
        const val PENDING = 2
    }
}

class ProductDetailsResult(val productDetailsList: List<ProductDetails>)

class PurchasesResult(val purchasesList: List<Purchase>)

/** Past purchases: there are none. */
class PurchaseHistoryResult

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams) =
    ProductDetailsResult(params.productList.map { ProductDetails(it.productId) })

suspend fun BillingClient.queryPurchasesAsync(params: QueryPurchasesParams) = PurchasesResult(emptyList())

suspend fun BillingClient.queryPurchaseHistory(params: QueryPurchaseHistoryParams) = PurchaseHistoryResult()
