/*
 * Body for requesting a navigator license. Its four nullable strings are serialized as vid, ts,
 * brand and model, and ts is text here, not a number.
 */
package com.veltato.bike.data.remote.entity.request

import com.google.gson.annotations.SerializedName

data class CreateNavigatorLicenseRequest(
    @SerializedName("vid")
    val vid: String?,

    @SerializedName("ts")
    val ts: String?,

    @SerializedName("brand")
    val brand: String?,

    @SerializedName("model")
    val model: String?,
)
