package it.ralletix.aprilia.navigator

import android.Manifest
import android.app.Application
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.LanguageCode
import com.here.sdk.core.Location
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.maploader.DownloadRegionsStatusListener
import com.here.sdk.maploader.MapLoaderError
import com.here.sdk.maploader.Region
import com.here.sdk.maploader.RegionId
import com.here.sdk.mapview.MapError
import com.here.sdk.mapview.MapView
import com.here.sdk.routing.Route
import it.ralletix.aprilia.navigator.navigation.TurnByTurnManager
import it.ralletix.aprilia.navigator.places.model.SearchResult
import it.ralletix.aprilia.navigator.preferences.PersistentPreferences
import it.ralletix.aprilia.navigator.routing.SmartRangeManager
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Navigator part, on the shared NavigatorMap: routes, guidance and their rules. */
@RunWith(RobolectricTestRunner::class)
class NavigatorRoutingTest {
    /**
     * Robolectric makes a new Application for every test, so this getter can give a different
     * object in each test.
     */
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun at(lat: Double, lon: Double) = Location(GeoCoordinates(lat, lon))

    // An L-shaped track: about 800 m east, then about 1000 m north.
    private val track = listOf(at(43.7, 10.4), at(43.7, 10.41), at(43.709, 10.41))

    @Before
    fun engine() {
        // Reference comparison: a shared engine is made again only when the existing one was built
        // for another test's Application.
        if (SDKNativeEngine.getSharedInstance()?.context !== app) {
            SDKNativeEngine.makeSharedInstance(app, SDKOptions("test", "test"))
        }
        PersistentPreferences.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Runs before each test, so each test starts from a cleared shared NavigatorMap.
        NavigatorMap.clearSharedInstance()
    }

    /**
     * A null delegate means no test hears the dashboard updates; guidedAt passes one that records
     * them.
     */
    private fun openMap(dataDelegate: TurnByTurnManager.NavigationDataDelegate? = null) =
        NavigatorMap.getSharedInstance().apply {
            context = app
            navigationDataDelegate = dataDelegate
            setMapView(MapView(app))
            idle()
        }

    @Test
    fun openingAGpxRouteComputesARouteThroughItsPoints() {
        val map = openMap()
        // runBlocking waits for the suspend call, whose result is an error that the test expects
        // to be null on success.
        val error = runBlocking { map.calculateGpxRoute(track.first(), track) }
        idle()

        assertNull(error)
        val route = map.importedGpxRoute!!
        assertEquals(track.map { it.coordinates }, route.geometry.vertices)
        assertEquals(track.map { it.coordinates }, map.trackPointsList!!.map { it.coordinates })
        // Leg lengths are about 805 m (0.01° of longitude at 43.7° N) plus about 1001 m (0.009° of
        // latitude), so about 1806 m in all.
        val length = track.zipWithNext { a, b -> a.coordinates.distanceTo(b.coordinates) }.sum()
        assertEquals(length, route.lengthInMeters.toDouble(), 2.0)
    }

    @Test
    fun guidanceMapsTheNextTurnToTheDashboardIconAndDistance() {
        // 200 m along the first leg: the left turn is about 600 m ahead, arrival about 1600 m.
        val data = guidedAt(43.7, 10.40248)

        // The worked numbers: 0.00248° east is about 200 m, so the turn lies 805 − 200 ≈ 605 m
        // ahead and arrival 605 + 1001 ≈ 1606 m ahead.
        assertEquals(11, data.nextManeuverIcon) // left turn
        assertEquals(605.0, data.distanceToNextManeuver.toDouble(), 10.0)
        assertEquals(1606.0, data.distanceToArrival.toDouble(), 15.0)
        assertTrue(NavigatorMap.getSharedInstance().navigationRunningState.isRunning)
    }

    @Test
    fun onTheLastLegTheDashboardShowsTheDestinationAddress() {
        // About 450 m before arrival, past the left turn.
        val data = guidedAt(43.705, 10.41, SearchResult(43.709, 10.41, "Piazza Duomo"))

        // At 43.705 the rider is about 556 m north of the turn, with about 445 m left; the test
        // expects the destination's name there.
        assertEquals("Piazza Duomo", data.address)
    }

    /** Guides along the track to the given destination and returns what the dashboard gets at the given fix. */
    private fun guidedAt(lat: Double, lon: Double, destination: SearchResult? = null): NavigationData {
        // Set only by the delegate below. It stays null if guidance never reports, and then data!!
        // fails the test.
        var data: NavigationData? = null
        val map = openMap(object : TurnByTurnManager.NavigationDataDelegate {
            override fun onUpdateNavigationData(navigationData: NavigationData, route: Route) {
                data = navigationData
            }
        })
        runBlocking { map.calculateGpxRoute(track.first(), track, destination) }
        idle()
        // The route, then guidance, then locating are set up in turn; the simulated fix comes only
        // after all three.
        map.startTurnByTurnNavigation(app, shouldSaveRoute = false, isResume = false)
        map.startLocating()
        // This is Android's Location, not the HERE one imported above, because the LocationManager
        // shadow takes Android fixes.
        val fix = android.location.Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lon; time = System.currentTimeMillis()
        }
        // Robolectric's shadow hands the fix to the listeners registered for the GPS provider, as
        // a real receiver would.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        idle()
        return data!!
    }

    @Test
    fun clearedRoutesLeaveNoRouteToNavigate() {
        val map = openMap()
        runBlocking { map.calculateGpxRoute(track.first(), track) }
        idle()

        map.clearAllRoutes()
        // Guidance is asked for after the routes are cleared; the test expects it not to start.
        map.startTurnByTurnNavigation(app, shouldSaveRoute = false, isResume = false)

        assertFalse(map.navigationRunningState.isRunning)
    }

    @Test
    fun aRouteMapWhoseSceneFailsReportsItAndCalculatesNothing() {
        // Built directly, outside NavigatorMap, so that its scene callback can be called by hand.
        val routeMap = RouteMap(app, MapView(app))
        val events = mutableListOf<RouteMap.Event>()
        // With the Unconfined dispatcher the collector subscribes at once, before onLoadScene
        // emits. toList never ends on a SharedFlow, so the job is cancelled at the end.
        val listening = GlobalScope.launch(Dispatchers.Unconfined) { routeMap.eventSharedFlow.toList(events) }

        // Feeds a failed scene load straight into the callback, as if the MapView had reported it.
        routeMap.onLoadScene(MapError.SCENE_NOT_FOUND)

        assertFalse(routeMap.calculateRoute(track))
        // single() fails unless exactly one OnRouteCalculated event came, and that event must
        // carry no route.
        val failed = events.filterIsInstance<RouteMap.Event.OnRouteCalculated>().single()
        assertNull(failed.route)
        listening.cancel()
    }

    @Test
    fun aStoppedAndRestartedEngineStillMovesTheMap() {
        val map = openMap()
        map.startLocating()
        // A forced stop followed by a restart; the fix below must still reach myLocation.
        map.stopLocating(isForceStop = true)
        map.startLocating()

        val fix = android.location.Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 43.71; longitude = 10.42; time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        idle()

        assertEquals(GeoCoordinates(43.71, 10.42), map.myLocation?.coordinates)
    }

    @Test
    fun skippingAWaypointDropsThePassedOnesAndKeepsTheOrder() {
        val map = openMap()
        val you = SearchResult(43.7, 10.4, "You", isYourLocation = true)
        val stops = listOf(SearchResult(43.71, 10.4, "A"), SearchResult(43.72, 10.4, "B"), SearchResult(43.73, 10.4, "C"))
        // The user's-location entry comes first, and the current index 0 points at it, so the next
        // stop is A.
        map.waypointList = arrayListOf(you).apply { addAll(stops) }
        map.navigationCurrentWaypointIndex = 0

        map.skipWaypoint(app)

        // Only A is dropped: the user's location stays in front and B, C keep their order.
        assertEquals(listOf(you, stops[1], stops[2]), map.waypointList)
        // The saved trip lists only the stops, without the user's-location entry.
        assertEquals(listOf(stops[1], stops[2]), map.getIncompleteTrip(app)!!.routeList)
    }

    @Test
    fun noLicenceShutsSpeedLimitTrackingOff() {
        val map = openMap()
        // Connecting with navigation enabled turns speed-limit tracking on, which the next line
        // checks.
        map.onVehicleConnect(isNavigationEnabled = true)
        assertTrue(map.isSpeedLimitTrackingEnabled)

        map.noLicenseShutoff()

        assertFalse(map.isSpeedLimitTrackingEnabled)
        // The test expects the shutoff to replace the shared instance, and the new one to start
        // with tracking off.
        assertNotSame(map, NavigatorMap.sharedInstance)
        assertFalse(NavigatorMap.sharedInstance.isSpeedLimitTrackingEnabled)
    }

    @Test
    fun smartRangeRunsOnlyForTheListedModels() {
        SmartRangeManager.setVehicleModel("primavera_elettrica_tft")
        assertTrue(SmartRangeManager.isSmartRangeEnabled())
        assertTrue(SmartRangeManager.getInstance()!!.isElectric)

        // A null model leaves Smart Range enabled, unlike an unlisted one.
        SmartRangeManager.setVehicleModel(null)
        assertTrue(SmartRangeManager.isSmartRangeEnabled())

        // getInstance()!! throws if no instance exists, so this model must still make one, just
        // not an electric one.
        SmartRangeManager.setVehicleModel("gts_300_supertech")
        assertFalse(SmartRangeManager.getInstance()!!.isElectric)

        SmartRangeManager.setVehicleModel("an_unlisted_model")
        assertFalse(SmartRangeManager.isSmartRangeEnabled())
    }

    @Test
    fun offlineMapsListTheRegionsAndInstallADownloadedOne() {
        val manager = OfflineMapManager()
        val setup = GlobalScope.async(Dispatchers.IO) { manager.setupOfflineMapManager() }
        // Pumps the main looper while the IO setup runs, so that whatever the setup posts to the
        // main thread can run.
        while (!setup.isCompleted) { idle(); Thread.sleep(10) }
        var regions: List<Region>? = null
        manager.getDownloadableRegions { _, list -> regions = list }
        idle()
        // createRootMapPackage builds the package tree from downloadableRegions, so these are
        // assigned first.
        manager.downloadableRegions = regions!!.toMutableList()
        manager.createRootMapPackage()
        val tuscany = manager.findMapPackageById(RegionId(10003))!!
        assertEquals(OfflineMapManager.PackageInstallationState.NOT_INSTALLED, tuscany.installationState)

        // It starts non-null, so the null check later passes only if completion was reported
        // without error.
        var done: MapLoaderError? = MapLoaderError.INTERNAL_ERROR
        assertTrue(manager.downloadMap(tuscany, object : DownloadRegionsStatusListener {
            override fun onDownloadRegionsComplete(error: MapLoaderError?, regions: MutableList<RegionId>?) { done = error }
            override fun onProgress(region: RegionId, percentage: Int) {}
            override fun onPause(error: MapLoaderError?) {}
        }))
        idle()
        // The installed list is refreshed and the tree rebuilt, so the installation states reflect
        // the download.
        manager.updateInstalledRegions()
        manager.createRootMapPackage()

        assertNull(done)
        assertEquals(OfflineMapManager.PackageInstallationState.INSTALLED, manager.findMapPackageById(RegionId(10003))!!.installationState)
        assertEquals(OfflineMapManager.PackageInstallationState.PARTIAL_INSTALLED, manager.findMapPackageById(RegionId(100))!!.installationState)
    }

    @Test
    fun updatingTheInstalledRegionsAgainListsEachRegionOnce() {
        val manager = OfflineMapManager()
        val setup = GlobalScope.async(Dispatchers.IO) { manager.setupOfflineMapManager() }
        while (!setup.isCompleted) { idle(); Thread.sleep(10) }
        manager.getDownloadableRegions { _, list -> manager.downloadableRegions = list!!.toMutableList() }
        idle()
        manager.createRootMapPackage()
        manager.downloadMap(manager.findMapPackageById(RegionId(10003))!!, object : DownloadRegionsStatusListener {
            override fun onDownloadRegionsComplete(error: MapLoaderError?, regions: MutableList<RegionId>?) {}
            override fun onProgress(region: RegionId, percentage: Int) {}
            override fun onPause(error: MapLoaderError?) {}
        })
        idle()

        manager.updateInstalledRegions()
        // A second refresh must not add the region again; the assertion expects exactly one entry.
        manager.updateInstalledRegions()

        assertEquals(listOf(RegionId(10003)), manager.installedRegions.map { it.regionId })
    }

    @Test
    fun theChosenVoiceLanguageDrivesTheSpokenDirections() {
        PersistentPreferences.setNavigationLanguage(Locale.ITALY)
        // Only the stored preference is changed before the code is read; no map is opened.
        assertEquals(LanguageCode.IT_IT, NavigatorMap.getSharedInstance().ttsLanguageCode)

        PersistentPreferences.setNavigationLanguage(Locale("pt", "AO"))
        // Portuguese for Angola is expected to fall back to the Portugal voice.
        assertEquals(LanguageCode.PT_PT, NavigatorMap.getSharedInstance().ttsLanguageCode)
    }
}
