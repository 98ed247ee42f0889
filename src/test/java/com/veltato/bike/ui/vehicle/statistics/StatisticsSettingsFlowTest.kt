package com.veltato.bike.ui.vehicle.statistics

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.entities.HomeMenuItem
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.ui.home.HomeActivity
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
        val vehicle = signIn(modelId = "primavera_elettrica_tft")
        val model = DataManager.associatedVehicleModel!!
        val manager = DataManager.vehicleDataManager

        // What the dashboard connector hands on: a connection, data packets, a disconnection.
        // A dashboard packet at 100 km/h (byte 11 counts half km/h), 200 ms apart.
        manager.onConnected(null, vehicle, model)
        val packet = UByteArray(21).apply { this[11] = 200u }
        repeat(11) {
            manager.onDataReceived(vehicle, model, packet)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(200)
        }
        waitUntil { AppDatabase.INSTANCE.activity().getAllByVehicleNotLive(vehicle.serial).isNotEmpty() }
        manager.onDisconnected(vehicle)

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.onMenuItemClick(HomeMenuItem(0, 0, "statistics", "home_menu_item_statistics", "", listOf()))
        waitUntil { home.findViewById<RecyclerView>(R.id.recyclerView)?.let { home.getString(R.string.statistics_activity_trip_title) in texts(it) } == true }
    }
}
