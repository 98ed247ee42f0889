/*
 * Request body naming a vehicle by brand, VIN and model, with an integer status; platform defaults
 * to "android".
 */
package com.veltato.bike.data.model.request

data class CheckDashboardStatusRequest(
    val brand: String,
    val vin: String,
    val model: String,
    val status: Int,
    val platform: String = "android"
)
