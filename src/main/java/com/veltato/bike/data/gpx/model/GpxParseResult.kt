/*
 * Holds the waypoints and track locations that parseGpxFile returns together.
 */
package com.veltato.bike.data.gpx.model

import com.here.sdk.core.Location

import io.ticofab.androidgpxparser.parser.domain.WayPoint

data class GpxParseResult(
    val waypoints: List<WayPoint>,
    val locations: List<Location>
)
