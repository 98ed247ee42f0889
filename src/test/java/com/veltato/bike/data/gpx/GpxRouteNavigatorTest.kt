/*
 * Imports GPX files written to the cache directory into the route library through
 * RouteManagerImpl, and checks how they are parsed, stored, reopened and renamed. Before each test
 * there is a signed-in user, a shared map engine and a new route manager over the app database.
 * Calls run on the IO dispatcher through io, which keeps idling the main looper so that the
 * engine's replies posted there are delivered while the call waits.
 */
package com.veltato.bike.data.gpx

import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.veltato.bike.data.gpx.model.Route
import com.veltato.bike.data.local.RouteLocalDataSource
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.database.entities.User
import it.ralletix.aprilia.navigator.gpx.GpxRouteParserImpl
import it.ralletix.aprilia.navigator.gpx.exception.ParsingGpxException
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Navigator part: GPX files into the route library, and the parsing rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class GpxRouteNavigatorTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private lateinit var routeManager: RouteManager

    /**
     * Wraps the body in a GPX 1.1 document, writes it to the cache directory under the given name,
     * and returns a file Uri for it.
     */
    private fun gpxFile(name: String, body: String): Uri =
        Uri.fromFile(File(app.cacheDir, name).apply { writeText("<?xml version=\"1.0\"?><gpx version=\"1.1\" creator=\"test\">$body</gpx>") })

    /**
     * Turns each latitude and longitude pair into one point element of the given tag with a fixed
     * elevation; for example, trkpt with 43.0 to 10.0 gives a trkpt with lat 43.0, lon 10.0 and
     * ele 12.5.
     */
    private fun points(tag: String, vararg latLon: Pair<Double, Double>) =
        latLon.joinToString("") { (lat, lon) -> "<$tag lat=\"$lat\" lon=\"$lon\"><ele>12.5</ele></$tag>" }

    /** Runs the call off the main thread, as the view models do, while the map engine answers on it. */
    private fun <T> io(block: suspend () -> T): T {
        // runCatching inside the coroutine carries any failure out as a value, so getOrThrow
        // rethrows it on the test thread, where assertThrows can see it.
        val call = GlobalScope.async(Dispatchers.IO) { runCatching { block() } }
        // Polls until the call completes, idling the main looper each round so callbacks posted to
        // it run.
        while (!call.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return runBlocking { call.await() }.getOrThrow()
    }

    @Before
    fun signedIn() {
        // A shared engine is made only when none exists or the existing one belongs to another
        // application instance.
        if (SDKNativeEngine.getSharedInstance()?.context !== app) {
            SDKNativeEngine.makeSharedInstance(app, SDKOptions("test", "test"))
        }
        AppDatabase.INSTANCE.users().insertOrUpdate(User("rider-1").apply { name = "Ada"; countryCode = "it" })
        // Routes are stored for this uid, the user inserted just above.
        PersistentPreferences.userUid = "rider-1"
        // A new manager for each test, over the app database's route table.
        routeManager = RouteManagerImpl(app, GpxRouteParserImpl(app), RouteLocalDataSource(AppDatabase.INSTANCE.route()))
    }

    @Test
    fun importingAGpxFileListsItsRouteInTheLibrary() {
        val uri = gpxFile("coast.gpx", "<trk><name>Coast</name><trkseg>" +
            points("trkpt", 43.7230 to 10.3966, 43.7235 to 10.4000, 43.7260 to 10.4010) + "</trkseg></trk>")

        val parsed = io { routeManager.parseGpxFile(uri) }
        // Inserts the route under the title Coast with the parsed waypoint count, which the
        // library then reports back.
        io { routeManager.insertRoute("Coast", parsed.waypoints.size, 60, 700, null, uri) }

        val route = io { routeManager.getRoutes() }.single()
        assertEquals("Coast", route.title)
        // Three track points give two waypoints.
        assertEquals(2, route.waypointCount)
        // The library keeps its own copy of the file, which opening the route reads again.
        val (waypoints, track) = io { routeManager.parseGpx(route) }
        // The stored copy parses back with all three track points in file order.
        assertEquals(listOf(43.7230, 43.7235, 43.7260), track.map { it.coordinates.latitude })
        assertEquals(2, waypoints.size)
    }

    @Test
    fun tracksWinOverRoutesAndShortFilesAreRefused() {
        val both = gpxFile("both.gpx", "<rte>" + points("rtept", 45.0 to 9.0, 45.1 to 9.1) + "</rte>" +
            "<trk><trkseg>" + points("trkpt", 43.0 to 10.0, 43.1 to 10.1, 43.2 to 10.2) + "</trkseg></trk>")
        // A file with both a route and a track yields the track's three points and ignores the
        // route's.
        assertEquals(listOf(43.0, 43.1, 43.2), io { routeManager.parseGpxFile(both) }.locations.map { it.coordinates.latitude })

        val routeOnly = gpxFile("route.gpx", "<rte>" + points("rtept", 45.0 to 9.0, 45.1 to 9.1) + "</rte>")
        // Without a track, the route points are used.
        assertEquals(listOf(45.0, 45.1), io { routeManager.parseGpxFile(routeOnly) }.locations.map { it.coordinates.latitude })

        val single = gpxFile("single.gpx", "<trk><trkseg>" + points("trkpt", 43.0 to 10.0) + "</trkseg></trk>")
        // A single point is too few and is refused.
        assertThrows(ParsingGpxException::class.java) { io { routeManager.parseGpxFile(single) } }
        // A cut-off file with a non-numeric latitude also ends in ParsingGpxException rather than
        // a raw parser error.
        val broken = gpxFile("broken.gpx", "<trk><trkseg><trkpt lat=\"x\"")
        assertThrows(ParsingGpxException::class.java) { io { routeManager.parseGpxFile(broken) } }
    }

    @Test
    fun twoFilesReadAtOnceEachGetTheirOwnStartAndDestination() {
        val north = gpxFile("north.gpx", "<trk><trkseg>" + points("trkpt", 45.0 to 9.0, 45.1 to 9.1) + "</trkseg></trk>")
        val south = gpxFile("south.gpx", "<trk><trkseg>" + points("trkpt", 40.0 to 15.0, 40.1 to 15.1) + "</trkseg></trk>")

        // Two parses run at the same time on the IO dispatcher, and each needs the map engine on
        // the main looper.
        val first = GlobalScope.async(Dispatchers.IO) { routeManager.parseGpxFile(north) }
        val second = GlobalScope.async(Dispatchers.IO) { routeManager.parseGpxFile(south) }
        // Both address look-ups are asked before the engine answers either.
        Thread.sleep(500)
        // Idles the main looper until both finish, delivering the engine's answers.
        while (!first.isCompleted || !second.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        // Each result keeps its own file's points, so the two concurrent look-ups do not get
        // crossed.
        assertEquals(listOf(45.0, 45.1), runBlocking { first.await() }.waypoints.map { it.latitude })
        assertEquals(listOf(40.0, 40.1), runBlocking { second.await() }.waypoints.map { it.latitude })
    }

    @Test
    fun renamingARouteKeepsItsPlaceAndItsRide() {
        val uri = gpxFile("hills.gpx", "<trk><trkseg>" + points("trkpt", 43.0 to 10.0, 43.1 to 10.1) + "</trkseg></trk>")
        // The route is inserted and then started, so its status is Ongoing before the rename.
        io { routeManager.insertRoute("Hills", 0, 60, 700, null, uri) }
        val hills = io { routeManager.getRoutes() }.single()
        io { routeManager.startRoute(hills.id) }

        // editTitle takes the route as read back from the manager.
        io { routeManager.editTitle(routeManager.getRoute(hills.id), "Hill climb") }

        val renamed = io { routeManager.getRoute(hills.id) }!!
        assertEquals("Hill climb", renamed.title)
        // The only route sits at display index 0 and keeps that index and its Ongoing status after
        // the rename.
        assertEquals(0, renamed.displayOrderIndex)
        assertEquals(Route.Status.Ongoing, renamed.status)
    }
}
