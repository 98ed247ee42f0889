package com.veltato.bike.data.gpx

import android.graphics.Bitmap
import android.net.Uri

import com.veltato.bike.data.gpx.model.GpxParseResult
import com.veltato.bike.data.gpx.model.Route

import it.ralletix.aprilia.navigator.gpx.exception.ParsingGpxException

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

    suspend fun deleteRoute(route: Route)

    suspend fun stopRoute(route: Route, finished: Boolean)
}
