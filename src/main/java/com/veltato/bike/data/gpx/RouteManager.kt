/*
 * Declares the suspending operations on saved routes: parsing a picked GPX file, inserting,
 * listing and fetching routes, starting an ongoing route, updating its remaining points and
 * stopping it, and renaming and deleting routes. Because every method is a suspend function,
 * callers must run them from a coroutine.
 */
package com.veltato.bike.data.gpx

import android.graphics.Bitmap
import android.net.Uri

import com.veltato.bike.data.gpx.model.GpxParseResult
import com.veltato.bike.data.gpx.model.Route

import it.ralletix.aprilia.navigator.gpx.exception.ParsingGpxException

import com.here.sdk.core.Location
import io.ticofab.androidgpxparser.parser.domain.WayPoint
import java.io.IOException

interface RouteManager {
    suspend fun parseGpxFile(uri: Uri): GpxParseResult

    @Throws(ParsingGpxException::class, IOException::class)
    suspend fun insertRoute(
        title: String,
        wayPoints: Int,
        duration: Long,
        distance: Int,
        thumbnail: Bitmap?,
        uri: Uri
    )

    suspend fun updateRoutes(newRoutes: List<Route>)

    suspend fun getRoutes(): List<Route>

    suspend fun getRoute(routeId: String): Route?

    suspend fun getOngoingRoute(): Route?

    suspend fun startRoute(routeId: String): Route?

    suspend fun updateRemainingGpxPoints(): Route?

    suspend fun updateTitle(route: Route, newTitle: String): Route

    /**
     * Renames the route; an empty title throws EmptyRouteNameException, an unchanged one keeps
     * the route as it is.
     */
    suspend fun editTitle(route: Route?, newTitle: String): Route

    /**
     * The waypoints and track of the route's stored GPX file.
     */
    suspend fun parseGpx(route: Route): Pair<List<WayPoint>, List<Location>>

    suspend fun deleteRoute(route: Route)

    suspend fun stopRoute(route: Route, finished: Boolean)
}
