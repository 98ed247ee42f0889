/*
 * Parcelable full circuit data: ordered waypoints plus heading, numeric type and version string.
 */
package com.veltato.bike.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CircuitDetail(
    val id: String,
    val name: String,
    val type: Int,
    val waypoints: List<CircuitWaypoint>,
    val heading: Double,
    val version: String
) : Parcelable
