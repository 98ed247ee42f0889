/*
 * Gson fills this license record from JSON keys named in each SerializedName; every field is
 * nullable, so a missing key stays null.
 */
package com.veltato.bike.data.remote.entity.response

import com.google.gson.annotations.SerializedName

data class GetNavigatorLicenseResponse(
    @SerializedName("_id") val _id: String?,
    @SerializedName("vid") val vid: String?,
    @SerializedName("ts") val ts: Long?,
    @SerializedName("exp") val exp: Long?,
    @SerializedName("brand") val brand: String?,
    @SerializedName("model") val model: String?,
    @SerializedName("status") val status: String?,
)
