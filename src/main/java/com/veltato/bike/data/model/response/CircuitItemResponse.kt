/*
 * Summary entry for one circuit in a list, carrying position, name, image URLs and version;
 * snake_case JSON keys map through SerializedName.
 */
package com.veltato.bike.data.model.response

import com.google.gson.annotations.SerializedName

data class CircuitItemResponse(
    @SerializedName("circuit_id") val circuitId: String,
    @SerializedName("country_code") val countryCode: String,
    @SerializedName("flag_url") val flagUrl: String,
    val latitude: Double,
    val longitude: Double,
    val name: String,
    @SerializedName("thumbnail_url") val thumbnailUrl: String,
    val version: String,
)
