/*
 * Same vehicle fields and status as the dashboard request, plus a seed string, with no platform
 * default.
 */
package com.veltato.bike.data.model.request

data class RequestKeyRequest(
    val brand: String,
    val vin: String,
    val model: String,
    val status: Int,
    val seed: String
)
