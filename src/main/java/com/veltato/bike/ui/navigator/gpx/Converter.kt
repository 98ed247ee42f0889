/*
 * Converts parsed GPX track and route points into HERE SDK Location objects, keeping only latitude
 * and longitude.
 */
package com.veltato.bike.ui.navigator.gpx

import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Location

import io.ticofab.androidgpxparser.parser.domain.RoutePoint
import io.ticofab.androidgpxparser.parser.domain.TrackPoint

/**
 * The result keeps the input's order and size, and an empty list gives an empty list.
 */
fun convertTrackPointToLocation(tracks: List<TrackPoint>): List<Location> = tracks.map { trackPoint ->
    Location(
        GeoCoordinates(
            trackPoint.latitude,
            trackPoint.longitude,
        )
    )
}

fun convertRoutePointToLocation(routes: List<RoutePoint>): List<Location> = routes.map { routePoint ->
    Location(
        GeoCoordinates(
            routePoint.latitude,
            routePoint.longitude,
        )
    )
}
