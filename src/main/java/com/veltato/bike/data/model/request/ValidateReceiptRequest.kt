/*
 * Receipt-validation body that names a vehicle and carries purchase details, which Gson nests
 * under the key "transaction_data".
 */
package com.veltato.bike.data.model.request

import com.google.gson.annotations.SerializedName

data class ValidateReceiptRequest(
    val brand: String,
    val vin: String,
    val model: String,
    @SerializedName("transaction_data") val transactionData: TransactionData
) {
    /**
     * These SerializedName values equal the Kotlin property names, so the JSON keys match Gson's
     * default naming.
     */
    data class TransactionData(
        @SerializedName("packageName") val packageName: String,
        @SerializedName("productId") val productId: String,
        @SerializedName("purchaseToken") val purchaseToken: String
    )
}
