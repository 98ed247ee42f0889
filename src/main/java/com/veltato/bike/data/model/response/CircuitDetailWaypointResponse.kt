/*
 * One map point; only latitude and longitude are declared non-nullable.
 */
package com.veltato.bike.data.model.response

data class CircuitDetailWaypointResponse(
    val type: Int?,
    val name: String?,
    val heading: Double?,
    val latitude: Double,
    val longitude: Double,
)
