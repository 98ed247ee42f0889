/*
 * Checks the statistics screens against trips recorded by feeding DataManager.vehicleDataManager
 * directly. recordTrip signs in an electric model, reports a connection, sends eleven identical
 * dashboard packets with optional GPS fixes, waits for the stored trip and then reports the
 * disconnection. The tests then open the home screen's statistics menu or TripActivity and poll
 * with waitUntil until lists, maps and tabs show the data. The maintenance test instead stores a
 * charge count on the vehicle and reads it from the third tab.
 */
package com.veltato.bike.ui.vehicle.statistics

import android.Manifest
import android.os.Looper
import com.veltato.bike.StartScreens
import com.veltato.bike.ui.settings.SettingsPartFixtures.mapIn
import android.view.MotionEvent
import com.veltato.bike.ui.vehicle.statistics.tabs.activities.trip.TripDetailFragment
import androidx.recyclerview.widget.RecyclerView
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.entities.HomeMenuItem
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.database.entities.Vehicle
import com.veltato.bike.ui.home.HomeActivity
import com.veltato.bike.ui.vehicle.statistics.tabs.activities.trip.TripActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertTrue
import com.veltato.bike.ui.settings.SettingsPartFixtures.signIn
import com.veltato.bike.ui.settings.SettingsPartFixtures.texts
import com.veltato.bike.ui.settings.SettingsPartFixtures.waitUntil
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StatisticsSettingsFlowTest {

    @Test
    fun tripRecordedFromVehicleDataShowsInTheActivitiesTab() {
        // With GPS each packet comes with a fix, so the trip gets a track for the map check below.
        recordTrip(withGps = true)

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The statistics menu item is built by hand and handed to onMenuItemClick directly.
        home.onMenuItemClick(HomeMenuItem(0, 0, "statistics", "home_menu_item_statistics", "", listOf()))
        waitUntil { home.findViewById<RecyclerView>(R.id.recyclerView)?.let { home.getString(R.string.statistics_activity_trip_title) in texts(it) } == true }

        // A tap on the trip row opens the trip screen with its figures.
        val list = home.findViewById<RecyclerView>(R.id.recyclerView)
        // The attached row whose texts include the trip title; first() fails if none is laid out.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { home.getString(R.string.statistics_activity_trip_title) in texts(it) }
        // A down and an up one pixel inside the row's top-left corner, dispatched through the list
        // as a finger tap would be.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, row.left + 1f, row.top + 1f, 0))
        }
        // TripActivity is built from the intent the tap started.
        val trip = Robolectric.buildActivity(TripActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val map = mapIn(trip.supportFragmentManager.findFragmentById(R.id.mainContainer)!!, R.id.tripMap)
        waitUntil { trip.getString(R.string.trip_detail_distance) in texts(trip.findViewById(R.id.tripItemsContainer)) }
        // Its map draws the track the GPS gave while riding.
        val track = map.polylines.single().points
        // The fixes run from 43.700 to 43.710 with longitude fixed at 10.40, so every point must
        // fall in that band.
        assertTrue(track.toString(), track.size > 1 && track.all { it.latitude in 43.70..43.71 && it.longitude == 10.40 })

        // The detail screen, as the trip screen's detail button opens it, lists the model's charts.
        trip.onOpenTripDetail()
        waitUntil { trip.supportFragmentManager.findFragmentById(R.id.mainContainer) is TripDetailFragment }
        waitUntil { trip.findViewById<TabLayout>(R.id.tripTabLayout).tabCount > 1 }
    }

    /** A trip ridden with no GPS fix has no track, and its detail screen still opens. */
    @Test
    fun tripWithoutGpsFixOpensItsDetail() {
        // Without GPS the trip is still stored, only with no track.
        val vehicle = recordTrip(withGps = false)

        // A bare Activity only serves as the context TripActivity.start launches from.
        val list = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // Opens the first stored trip that is not live.
        TripActivity.start(list, AppDatabase.INSTANCE.activity().getAllByVehicleNotLive(vehicle.serial).first(), "")
        val trip = Robolectric.buildActivity(TripActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        trip.onOpenTripDetail()
        waitUntil { trip.supportFragmentManager.findFragmentById(R.id.mainContainer) is TripDetailFragment }
        waitUntil { trip.findViewById<TabLayout>(R.id.tripTabLayout).tabCount > 1 }
    }

    @Test
    fun maintenanceTabShowsTheChargeCountOfAnElectricVehicle() {
        val vehicle = signIn(modelId = "primavera_elettrica_tft")
        // The charge count of 42 stored on the vehicle must reach the maintenance quadrant.
        DataManager.insertOrUpdateVehicle(vehicle.apply { chargesNumber = 42 }, null)

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.onMenuItemClick(HomeMenuItem(0, 0, "statistics", "home_menu_item_statistics", "", listOf()))
        // This electric model has three statistics tabs; index 2 is the maintenance tab.
        waitUntil { home.findViewById<TabLayout>(R.id.statisticsTabLayout)?.tabCount == 3 }
        home.findViewById<TabLayout>(R.id.statisticsTabLayout).getTabAt(2)!!.select()

        val label = home.getString(R.string.statistics_maintenance_charges_number)
        waitUntil { label in texts(home.findViewById(R.id.statisticsViewpager)) }
        // Only texts from the label onward are searched, so a 42 earlier on the page does not
        // count.
        val quadrant = texts(home.findViewById(R.id.statisticsViewpager)).let { it.subList(it.indexOf(label), it.size) }
        assertTrue(quadrant.toString(), "42" in quadrant)
    }

    /**
     * What the dashboard connector hands on: a connection, data packets, a disconnection.
     * A dashboard packet at 100 km/h (byte 11 counts half km/h), 200 ms apart.
     */
    private fun recordTrip(withGps: Boolean): Vehicle {
        val vehicle = signIn(modelId = "primavera_elettrica_tft")
        shadowOf(StartScreens.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The model signIn associated; !! fails if none is.
        val model = DataManager.associatedVehicleModel!!
        val manager = DataManager.vehicleDataManager
        // The calls follow the connector's order: connection, data packets, then disconnection.
        manager.onConnected(null, vehicle, model)
        // 21 bytes, all zero except byte 11.
        val packet = UByteArray(21).apply { this[11] = 200u }
        // Eleven packets; with GPS the latitude steps from 43.700 to 43.710 by 0.001.
        repeat(11) {
            if (withGps) StartScreens.gpsFix(43.70 + it / 1000.0, 10.40)
            manager.onDataReceived(vehicle, model, packet)
            // Both the main looper's clock and real time advance 200 ms, so work timed either way
            // sees the packets spaced apart.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(200)
        }
        // The trip is waited for while still connected; onDisconnected comes after.
        waitUntil { AppDatabase.INSTANCE.activity().getAllByVehicleNotLive(vehicle.serial).isNotEmpty() }
        manager.onDisconnected(vehicle)
        return vehicle
    }
}
