package com.veltato.bike.ui.vehicle.statistics

import com.veltato.bike.data.vehicle.BaseVehicleData
import androidx.recyclerview.widget.RecyclerView
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.entities.HomeMenuItem
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.ui.home.HomeActivity
import com.veltato.bike.ui.settings.SettingsPartFixtures.signIn
import com.veltato.bike.ui.settings.SettingsPartFixtures.texts
import com.veltato.bike.ui.settings.SettingsPartFixtures.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatisticsSettingsFlowTest {

    @Test
    fun tripRecordedFromVehicleDataShowsInTheActivitiesTab() {
        val vehicle = signIn(modelId = "elettrica")
        val model = DataManager.associatedVehicleModel!!
        val manager = DataManager.vehicleDataManager

        // What the dashboard connector hands on: a connection, data packets, a disconnection.
        manager.onConnected(null, vehicle, model)
        // The distance a reading would bring (its setter is the vehicle data's own).
        BaseVehicleData::class.java.getDeclaredField("tripDistanceKm").apply { isAccessible = true }.setDouble(manager.vehicleData, 12.5)
        repeat(11) { manager.onDataReceived(vehicle, model, UByteArray(0)) }
        waitUntil { AppDatabase.INSTANCE.activity().getAllByVehicleNotLive(vehicle.serial).isNotEmpty() }
        manager.onDisconnected(vehicle)

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.onMenuItemClick(HomeMenuItem(0, 0, "statistics", "home_menu_item_statistics", "", listOf()))
        waitUntil { home.findViewById<RecyclerView>(R.id.recyclerView)?.let { home.getString(R.string.statistics_activity_trip_title) in texts(it) } == true }
    }
}
