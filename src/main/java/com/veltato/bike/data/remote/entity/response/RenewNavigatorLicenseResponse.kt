/*
 * Gson fills this renewal result from JSON; unlike the fetched license it has no _id key, and
 * every field is nullable.
 */
package com.veltato.bike.data.remote.entity.response

import com.google.gson.annotations.SerializedName

data class RenewNavigatorLicenseResponse(
    @SerializedName("vid") val vid: String?,
    @SerializedName("model") val model: String?,
    @SerializedName("brand") val brand: String?,
    @SerializedName("ts") val ts: Long?,
    @SerializedName("exp") val exp: Long?,
    @SerializedName("status") val status: String?,
)
