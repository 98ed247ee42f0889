/*
 * Stand-in for Play Billing (com.android.billingclient.api): the request builders this app calls. The billing
 * stand-in in BillingClient.kt answers unpaid whatever is asked; it reads only the product ids and the purchase token.
 */
package com.android.billingclient.api

class QueryProductDetailsParams private constructor(val productList: List<Product>) {

    class Product private constructor(val productId: String) {
        class Builder internal constructor() {
            private var productId = ""
            fun setProductId(productId: String) = apply { this.productId = productId }
            /**
             * The product type is dropped here, while Play Billing keeps it on the product.
             */
            fun setProductType(productType: String) = this
            fun build() = Product(productId)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var productList = listOf<Product>()
        fun setProductList(productList: List<Product>) = apply { this.productList = productList }
        fun build() = QueryProductDetailsParams(productList)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class QueryPurchasesParams private constructor() {
    class Builder internal constructor() {
        fun setProductType(productType: String) = this
        fun build() = QueryPurchasesParams()
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class QueryPurchaseHistoryParams private constructor() {
    class Builder internal constructor() {
        fun setProductType(productType: String) = this
        fun build() = QueryPurchaseHistoryParams()
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class ConsumeParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var purchaseToken = ""
        fun setPurchaseToken(purchaseToken: String) = apply { this.purchaseToken = purchaseToken }
        fun build() = ConsumeParams(purchaseToken)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor() {

    class ProductDetailsParams private constructor() {
        class Builder internal constructor() {
            /**
             * The chosen product details are dropped here; in Play Billing they travel with the
             * flow params to the purchase screen.
             */
            fun setProductDetails(productDetails: ProductDetails) = this
            fun build() = ProductDetailsParams()
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        fun setProductDetailsParamsList(productDetailsParamsList: List<ProductDetailsParams>) = this
        fun build() = BillingFlowParams()
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
