/*
 * Imports GPX routes into per-user local storage and tracks which stored route is being navigated.
 * parseGpxFile reads a GPX uri through the parser and collects its track points, or its route
 * points when there are no tracks. It requires at least two points, then reverse-geocodes the
 * first and last into start and destination waypoints. insertRoute copies the GPX and an optional
 * thumbnail under filesDir/gpx, using one random UUID for both the file names and the record, and
 * deleteRoute removes the record and those files. startRoute, stopRoute and
 * updateRemainingGpxPoints set the Ongoing status and the remaining points, which come from
 * NavigatorMap.sharedInstance.
 */
package com.veltato.bike.data.gpx

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.elnobex.utils.file.XRFileUtils
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Location
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.gpx.exception.EmptyRouteNameException
import com.veltato.bike.data.gpx.model.GpxParseResult
import com.veltato.bike.data.gpx.model.Route
import com.veltato.bike.data.local.RouteLocalDataSource
import com.veltato.bike.ui.navigator.gpx.convertTrackPointToLocation
import dagger.hilt.android.qualifiers.ApplicationContext
import io.ticofab.androidgpxparser.parser.domain.Gpx
import io.ticofab.androidgpxparser.parser.domain.WayPoint
import it.ralletix.aprilia.navigator.NavigatorMap
import it.ralletix.aprilia.navigator.gpx.GpxRouteParser
import it.ralletix.aprilia.navigator.gpx.exception.ParsingGpxException
import it.ralletix.aprilia.navigator.places.SearchPlaceAsyncManager
import kotlinx.coroutines.flow.first
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.util.UUID
import javax.inject.Inject

class RouteManagerImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val gpxRouteParser: GpxRouteParser,
    private val routeLocalDataSource: RouteLocalDataSource
) :RouteManager {

    /**
     * Built once per instance from the application context and reused for every reverse-geocoding
     * lookup.
     */
    private val searchPlaceManager = SearchPlaceAsyncManager(context)

    override suspend fun parseGpxFile(
        uri: Uri
    ): GpxParseResult {
        try {
            val gpx = gpxRouteParser.parse(uri)
            // Without tracks, fall back to the route points of the file
            val locationList = when {
                // Either branch ends up null when it has fewer than two points, for example a
                // single track holding one point, and that null leads to the throw below.
                gpx?.tracks.isNullOrEmpty()-> extractRoutePoints(gpx).takeIf { it.size >= 2}
                else-> extractTrackPoints(gpx)
            }?.takeIf { it.size >= 2 } ?: throw ParsingGpxException("Track point is empty!")

            val wayPoints = extractWaypoints(locationList)
            return GpxParseResult(wayPoints, locationList)
        } catch (exception: ParsingGpxException) {
            // Rethrown as is so its message survives; any other failure is logged and replaced by
            // a ParsingGpxException without a message.
            throw exception
        } catch (exception: Exception) {
            Timber.e(exception)
            throw ParsingGpxException()
        }
    }

    override suspend fun getRoute(routeId: String): Route? {
        // A missing current user is reported as ParsingGpxException here and in the other
        // user-scoped lookups.
        val userId = DataManager.currentUser?.id?: throw ParsingGpxException("User ID is null")
        return routeLocalDataSource.getRouteById(userId, routeId)
    }

    override suspend fun getRoutes(): List<Route> {
        val userId = DataManager.currentUser?.id?: throw ParsingGpxException("User ID is null")
        return routeLocalDataSource.getRoutes(userId)
    }

    override suspend fun getOngoingRoute(): Route? {
        val userId = DataManager.currentUser?.id?: throw ParsingGpxException("User ID is null")
        return routeLocalDataSource.getOngoingRoute(userId)
    }

    @Throws(ParsingGpxException::class, IOException::class)
    override suspend fun insertRoute(
        title: String,
        wayPoints: Int,
        duration: Long,
        distance: Int,
        thumbnail: Bitmap?,
        uri: Uri,
    ) {
        // The same id names both copied files and the stored record, so each route's files are
        // tied to it through thumbnailPath and gpxPath.
        val uuid = UUID.randomUUID().toString()
        val userId = DataManager.currentUser?.id?: throw ParsingGpxException("User ID is null")
        val thumbnailPath = createThumbnailFile(context, thumbnail, "gpx_thumbnail_$uuid")
        val gpxPath = createGpxFile(context, uri,"gpx_data_$uuid")
        // Whatever getNextDisplayOrder returns for this user is stored as the new route's
        // displayOrderIndex.
        val moveToBottom = routeLocalDataSource.getNextDisplayOrder(userId)
        val route = Route(
            id = uuid,
            userId = userId,
            title = title,
            waypointCount = wayPoints,
            duration = duration,
            distance = distance,
            thumbnailPath = thumbnailPath,
            gpxPath = gpxPath,
            displayOrderIndex = moveToBottom
        )
        Timber.d("Insert route with id = $uuid, thumbnailPath = $thumbnailPath, gpxPath = $gpxPath ")
        routeLocalDataSource.insertRoute(route)
    }

    /**
     * Flattens every segment of every track, in file order, into one list.
     */
    private fun extractTrackPoints(gpx: Gpx?): MutableList<Location> {
        val trackPoints = mutableListOf<Location>()
        gpx?.tracks?.forEach { track ->
            track.trackSegments.forEach { segment ->
                trackPoints.addAll(convertTrackPointToLocation(segment.trackPoints))
            }
        }
        return trackPoints
    }

    private fun extractRoutePoints(gpx: Gpx?): MutableList<Location> {
        val trackPoints = mutableListOf<Location>()
        gpx?.routes?.forEach{ route->
            route.routePoints.forEach { trackPoint ->
                val geoCoordinates = GeoCoordinates(trackPoint.latitude, trackPoint.longitude)
                val location = Location(geoCoordinates)
                trackPoints.add(location)
            }
        }
        return trackPoints
    }

    private suspend fun extractWaypoints(
        locations: MutableList<Location>
    ): MutableList<WayPoint>
    {
        // first() and last() need a non-empty list; parseGpxFile only calls this after checking
        // for at least two points. A closed loop still yields two waypoints, which may resolve to
        // the same place.
        val startLocation = generateWaypointFromLocation(locations.first(), context.getString(R.string.gpx_import_route_start))
        val endLocation = generateWaypointFromLocation(locations.last(), context.getString(R.string.gpx_import_route_destination))
        return mutableListOf(startLocation, endLocation)
    }

    private suspend fun generateWaypointFromLocation(location: Location, displayName: String): WayPoint
    {
        val coordinates = location.coordinates
        // Takes the first emission of the search flow and then its first place. Any exception
        // thrown here reaches the caller of parseGpxFile as ParsingGpxException.
        val searchResult = searchPlaceManager.searchDestination(coordinates).first()
        val place = searchResult.first()
        // The waypoint uses the found place's coordinates and address rather than the raw track
        // point; the start or destination label goes into the description.
        val wayPoint  = WayPoint.Builder()
            .setLatitude(place.latitude)
            .setLongitude(place.longitude)
            .setName(place.address)
            .setDesc(displayName)
            .build()
        return wayPoint as WayPoint
    }

    @Throws(IOException::class)
    private fun createThumbnailFile(context: Context, bitmap: Bitmap?, fileName: String): String? {
        // With no bitmap, no file is written and the route is stored with a null thumbnailPath.
        return if(bitmap == null) {
            null
        }
        else {
            val appInternalDir = context.filesDir
            // For example, the path becomes <filesDir>/gpx/gpx_thumbnail_<uuid>; createGpxFile
            // builds the same kind of path with the gpx_data_ prefix.
            val mediaDirPath = StringBuilder()
                .append(appInternalDir.path)
                .append(File.separator)
                .append("gpx")
                .append(File.separator)
                .append(fileName)
                .toString()
            val thumbnailFile = XRFileUtils.createFileFromBitmap(bitmap, mediaDirPath)
            thumbnailFile?.path
        }
    }

    @Throws(IOException::class)
    private fun createGpxFile(context: Context, uri: Uri, fileName: String): String {
        val appInternalDir = context.filesDir
        val mediaDirPath = StringBuilder()
            .append(appInternalDir.path)
            .append(File.separator)
            .append("gpx")
            .append(File.separator)
            .append(fileName)
            .toString()
        // Copies the uri content into app storage, so the stored route reads its own copy later
        // through parseGpx.
        val thumbnailFile = XRFileUtils.createFileFromUri(context, uri, mediaDirPath)
        return thumbnailFile!!.path
    }

    override suspend fun deleteRoute(route: Route) {
        // The record is removed first; then each file is deleted only if its path is non-empty and
        // the file still exists.
        routeLocalDataSource.deleteRoute(route.id)
        val thumb = route.thumbnailPath
        if (thumb.isNullOrEmpty().not()) {
            File(thumb!!).apply {
                if (exists()) {
                    delete()
                }
            }
        }
        if (route.gpxPath.isNullOrEmpty().not()) {
            File(route.gpxPath!!).apply {
                if (exists()) {
                    delete()
                }
            }
        }
    }

    override suspend fun updateTitle(route: Route, newTitle: String): Route {
        // Builds a new Route instead of changing the given one. status and remainingPoints are not
        // constructor arguments, so they are copied in apply.
        val updateRoute = Route(
            id = route.id,
            userId = route.userId,
            title = newTitle,
            waypointCount = route.waypointCount,
            duration = route.duration,
            distance = route.distance,
            thumbnailPath = route.thumbnailPath,
            gpxPath = route.gpxPath,
            displayOrderIndex = route.displayOrderIndex,
            createdAt = route.createdAt
        ).apply {
            status = route.status
            remainingPoints = route.remainingPoints
        }
        routeLocalDataSource.updateRoute(arrayOf(updateRoute))
        return updateRoute
    }

    override suspend fun editTitle(route: Route?, newTitle: String): Route {
        // An empty title throws EmptyRouteNameException. An unchanged title returns the route as
        // it is, without a database write.
        if (newTitle.isEmpty()) throw EmptyRouteNameException()
        return if (newTitle != route?.title) updateTitle(route!!, newTitle) else route!!
    }

    override suspend fun parseGpx(route: Route): Pair<List<WayPoint>, List<Location>> {
        val gpxPath = route.gpxPath ?: throw ParsingGpxException("GPX file is missing")
        // Parses the stored copy again, so the start and destination waypoints are
        // reverse-geocoded again on every call.
        return parseGpxFile(Uri.fromFile(File(gpxPath))).let { it.waypoints to it.locations }
    }

    override suspend fun updateRemainingGpxPoints(): Route? {
        // Unlike the lookups above, a missing user fails here with a NullPointerException from !!.
        val userId = DataManager.currentUser?.id!!
        val ongoingRoute = routeLocalDataSource.getOngoingRoute(userId)
        if (ongoingRoute == null) return null
        // Remaining progress is read from the live navigator's current track point list and stored
        // on the ongoing route.
        val remainingLatLng = NavigatorMap.sharedInstance.trackPointsList
        ongoingRoute.remainingPoints = Route.convertLocationsToParcelablePoints(remainingLatLng)
        routeLocalDataSource.updateRoute(arrayOf(ongoingRoute))
        return ongoingRoute
    }

    override suspend fun startRoute(routeId: String): Route {
        val userId = DataManager.currentUser?.id!!
        val updateList = mutableListOf<Route>()
        val ongoingRoute = routeLocalDataSource.getOngoingRoute(userId)
        val route = routeLocalDataSource.getRouteById(userId, routeId)!!
        // Restarting the route that is already ongoing only clears its progress. Starting a
        // different one sets the previous ongoing route to Idle and clears its progress too. Both
        // changes go out in one updateRoute call.
        if(ongoingRoute?.id == route.id) {
            route.remainingPoints = null
            updateList.add(route)
        } else {
            if(ongoingRoute != null) {
                ongoingRoute.status = Route.Status.Idle
                ongoingRoute.remainingPoints = null
                updateList.add(ongoingRoute)
            }
            route.status = Route.Status.Ongoing
            route.remainingPoints = null  // Reset remaining points when start new route.
            updateList.add(route)
        }
        routeLocalDataSource.updateRoute(updateList.toTypedArray())
        return route
    }

    override suspend fun stopRoute(route: Route, finished: Boolean) {
        // A finished route goes back to Idle with no progress. An unfinished one keeps its status
        // and saves the navigator's remaining points for a later resume.
        if(finished) {
            route.status = Route.Status.Idle
            route.remainingPoints = null
        } else {
            val remainingLatLng = NavigatorMap.sharedInstance.trackPointsList
            route.remainingPoints = Route.convertLocationsToParcelablePoints(remainingLatLng)
        }
        routeLocalDataSource.updateRoute(arrayOf(route))
    }

    override suspend fun updateRoutes(newRoutes: List<Route>) {
        // Writes all the given routes in one call, with any display order or status they carry.
        routeLocalDataSource.updateRoute(newRoutes.toTypedArray())
    }
}
