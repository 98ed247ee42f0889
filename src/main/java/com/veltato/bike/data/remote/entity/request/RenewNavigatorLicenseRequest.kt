/*
 * Request body for renewing a navigator license from a purchase; only vid may be null, while
 * packageName, productId and purchaseToken are required.
 */
package com.veltato.bike.data.remote.entity.request

import com.google.gson.annotations.SerializedName

data class RenewNavigatorLicenseRequest(
    @SerializedName("vid")
    val vid: String?,

    @SerializedName("packageName")
    val packageName: String,

    @SerializedName("productId")
    val productId: String,

    @SerializedName("purchaseToken")
    val purchaseToken: String,
)
