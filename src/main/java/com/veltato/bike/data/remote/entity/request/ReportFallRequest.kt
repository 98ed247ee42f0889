/*
 * Request body for reporting a fall, with its latitude, longitude and the sender's phone; all four
 * fields are non-null, so each must be supplied.
 */
package com.veltato.bike.data.remote.entity.request

import com.google.gson.annotations.SerializedName

data class ReportFallRequest(
    @SerializedName("brand")
    val brand: String,

    @SerializedName("latitude")
    val latitude: Double,

    @SerializedName("longitude")
    val longitude: Double,

    @SerializedName("senderPhone")
    val senderPhone: String,
)
