package com.veltato.bike.ui.navigator

import android.Manifest
import android.app.Application
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import android.widget.TextView
import com.veltato.bike.R
import com.veltato.bike.StartScreens
import com.veltato.bike.ui.commons.dialog.ProgressDialog
import com.veltato.bike.ui.navigator.detail.NavigatorLicenseDetailActivity
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.ui.navigator.gpx.GpxActivity
import com.veltato.bike.ui.navigator.main.NavigatorActivity
import com.veltato.bike.ui.navigator.purchase.NavigatorPurchaseActivity
import com.veltato.bike.ui.settings.SettingsPartFixtures
import com.veltato.stubs.server.BackEnds
import it.ralletix.aprilia.navigator.NavigatorMap
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Navigator part, from its screens: routing towards a place, the GPX library reached from
 * the map (import, list, start), and with no licence the free-trial offer.
 */
@RunWith(RobolectricTestRunner::class)
class NavigatorScreensTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    private fun settle(seconds: Int = 2) = repeat(seconds * 4) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        Thread.sleep(10)
    }

    @Before
    fun setUp() {
        BackEnds.start()
        // A rider with a paired vehicle, as the navigator is opened from the connected home screen.
        SettingsPartFixtures.signIn(modelId = "gts_300_hella")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The shared map outlives a screen, as in one process; each test starts a fresh one.
        NavigatorMap.clearSharedInstance()
    }

    @Test
    fun openingTowardsAPlaceRoutesThereFromTheRider() {
        val intent = Intent(app, NavigatorActivity::class.java)
            .putExtra(NavigatorActivity.EXTRA_OPEN_MODE, OpenMode.FromCurrentLocationToLocation(43.7160, 10.4020, "Pisa Centrale"))
        val activity = Robolectric.buildActivity(NavigatorActivity::class.java, intent).setup().get()
        settle()

        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 43.7230; longitude = 10.3966; time = System.currentTimeMillis() }
        )
        settle()

        val map = NavigatorMap.sharedInstance
        assertEquals(listOf(true, false), map.waypointList.map { it.isYourLocation })
        assertEquals("Pisa Centrale", map.destinationAddress)
        val route = map.currentSearchResult!!.routeList
        assertEquals(43.7160, route.last().latitude, 1e-9)
        // The route is on the map: the idle layout shows its summary sheet.
        assertTrue(activity.findViewById<android.view.View>(R.id.bottomSheetNavigator).isShown)

        // A round trip adds the starting point back: the map lists three stops.
        val stops = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.waypointsRecyclerView)
        stops.measure(0, 0); stops.layout(0, 0, 1080, 1920)
        stops.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.roundTripIcon).performClick()
        settle()
        stops.measure(0, 0); stops.layout(0, 0, 1080, 1920)
        assertEquals(3, stops.childCount)
    }

    @Test
    fun aGpxFileImportedFromTheMapIsListedAndStartsTheNavigatorOnIt() {
        val file = java.io.File(app.cacheDir, "coast.gpx").apply {
            writeText("<?xml version=\"1.0\"?><gpx version=\"1.1\"><trk><trkseg>" +
                listOf(43.7230 to 10.3966, 43.7235 to 10.4000, 43.7260 to 10.4010)
                    .joinToString("") { (lat, lon) -> "<trkpt lat=\"$lat\" lon=\"$lon\"/>" } + "</trkseg></trk></gpx>")
        }
        val navigatorScreen = Robolectric.buildActivity(NavigatorActivity::class.java,
            Intent(app, NavigatorActivity::class.java).putExtra(NavigatorActivity.EXTRA_OPEN_MODE, OpenMode.Normal)).setup()
        val navigator = navigatorScreen.get()
        settle()
        navigator.findViewById<android.view.View>(R.id.btnImportGpx).performClick()
        val gpx = Robolectric.buildActivity(GpxActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settle()

        // Import: the toolbar button asks for a document, the rider picks the file and names the route.
        gpx.findViewById<android.view.View>(R.id.btnRightToolbar).performClick()
        val pick = shadowOf(gpx).nextStartedActivityForResult
        shadowOf(gpx).receiveResult(pick.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(file)))
        settle(3)
        // The import screen lists the file's start and end.
        val waypoints = gpx.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_waypoint)
        waypoints.measure(0, 0); waypoints.layout(0, 0, 1080, 600)
        assertEquals(2, waypoints.childCount)
        gpx.findViewById<TextView>(R.id.et_name).text = "Coast"
        gpx.findViewById<android.view.View>(R.id.btn_action).performClick()
        SettingsPartFixtures.waitUntil { kotlinx.coroutines.runBlocking { AppDatabase.INSTANCE.route().queryAll("rider-1") }.isNotEmpty() }
        gpx.onBackPressedDispatcher.onBackPressed() // the success dialog's OK
        settle()

        val list = gpx.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvRoutes)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Coast", row.findViewById<TextView>(R.id.tvTitle).text.toString())

        // Detail: beginning the route opens the navigator on it.
        row.performClick()
        settle(3)
        gpx.findViewById<android.view.View>(R.id.btn_action).performClick()
        settle(2)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(NavigatorActivity::class.java.name, started.component?.className)
        assertTrue(started.getParcelableExtra<OpenMode>(NavigatorActivity.EXTRA_OPEN_MODE) is OpenMode.GpxRoute)

        // The rider is some 330 m south of the track's start: an approach leads there, and the route's sheet
        // offers Start. The navigator is single-task, so the route reaches the open one.
        StartScreens.gpsFix(43.7200, 10.3966)
        settle()
        navigatorScreen.newIntent(started)
        settle(3)
        val sheet = navigator.findViewById<android.view.View>(R.id.bottomSheetNavigator)
        assertTrue(sheet.findViewById<android.view.View>(R.id.navigationInfoStartNavigation).isShown)
        // The "Calculating route…" wait is over once the route is drawn.
        assertTrue(navigator.supportFragmentManager.fragments.none { it is ProgressDialog })
        // Ridden on, still short of the start, Stop pauses the route and routes again from the rider: Resume
        // follows that route.
        sheet.findViewById<android.view.View>(R.id.navigationInfoStartNavigation).performClick()
        settle()
        StartScreens.gpsFix(43.7210, 10.3966)
        settle()
        sheet.findViewById<android.view.View>(R.id.navigationInfoStopNavigation).performClick()
        settle(3)
        sheet.findViewById<android.view.View>(R.id.navigationInfoResumeNavigation).performClick()
        settle()
        assertEquals(43.7210, NavigatorMap.sharedInstance.currentRoute!!.geometry.vertices.first().latitude, 1e-9)
    }

    @Test
    fun withoutALicenceTheLicenceScreenOffersTheFreeTrial() {
        val activity = Robolectric.buildActivity(NavigatorLicenseDetailActivity::class.java).setup().get()
        settle(5)

        val button = activity.findViewById<TextView>(R.id.btnExtendSubscription)
        assertEquals(activity.getString(R.string.navigator_license_purchase_button_free_trial), button.text.toString())
        assertEquals(activity.getString(R.string.navigator_license_detail_plan_detail_free_trial),
            activity.findViewById<TextView>(R.id.tv_plan_detail).text.toString())

        button.performClick()
        assertEquals(NavigatorPurchaseActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }
}
