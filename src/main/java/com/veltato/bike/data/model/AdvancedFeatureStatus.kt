/*
 * Gson maps bit_position, ios_sku and android_sku onto the renamed fields; the date defaults apply
 * only in Kotlin constructor calls.
 */
package com.veltato.bike.data.model

import com.google.gson.annotations.SerializedName

data class AdvancedFeatureStatus(
    val status: Int,
    @SerializedName("bit_position") val bitmaskId: Int,
    @SerializedName("ios_sku") val iosSKU: String,
    @SerializedName("android_sku") val androidSKU: String,
    val purchasedDate: String? = "",
    val uploadedDate: String? = ""
)
