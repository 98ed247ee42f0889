/*
 * Gson-mapped body of one circuit's details, with waypoints and setting points both decoded into
 * the same waypoint type.
 */
package com.veltato.bike.data.model.response

import com.google.gson.annotations.SerializedName

data class CircuitDetailResponse(
    @SerializedName("circuit_id") val circuitId: String,
    val name: String,
    val heading: Double,
    val type: Int,
    val waypoints: List<CircuitDetailWaypointResponse>,
    @SerializedName("setting_points") val settingPoints: List<CircuitDetailWaypointResponse>,
    val version: String,
)
