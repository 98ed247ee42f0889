/*
 * Drives the app's vehicle screens and connection code end to end under Robolectric, with USER
 * signed in before every test. Tests either open a screen directly or first bring up a linked PMP2
 * module through connectedPmp2. That helper stores a paired vehicle, bonds a Bluetooth device with
 * the same serial and runs the connection service until the dashboard connector reports a link.
 * Module data and router replies are then pushed through the PMP2 object the SDK listener
 * captured, and StartScreens.settle lets queued work catch up before screens or the database are
 * checked. Results are read back from AppDatabase, PersistentPreferences and Robolectric's
 * shadows, and rideEnds tears down whatever link a test left.
 */
package com.veltato.bike.ui.vehicle

import com.veltato.bike.ui.settings.SettingsPartFixtures.texts
import com.veltato.bike.ui.settings.SettingsPartFixtures.waitUntil
import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralelix.dquidpmp2.btrouter.command.BTRouterCommand
import com.dralelix.dquidpmp2.btrouter.commandreply.GetDevicesListReply
import com.dralelix.dquidpmp2.core.DQPMP2Manager
import com.dralelix.dquidpmp2.core.PMP2
import com.dralelix.dquidpmp2.interfaces.DQPMP2ManagerListener
import com.dralelix.sdk.core.DQData
import com.dralelix.sdk.core.DQProperty
import com.veltato.bike.R
import com.veltato.bike.StartScreens
import com.veltato.bike.connection.event.ConnectionEvent
import com.veltato.bike.connection.pmp4.PMP4Data
import com.veltato.bike.connection.pmp4.PMP4Error
import com.veltato.bike.connection.pmp4.PMP4Listener
import com.veltato.bike.connection.pmp4.PMP4Manager
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.database.entities.Activity
import com.veltato.bike.database.entities.Vehicle
import com.veltato.bike.ui.device.DeviceConfigurationActivity
import com.veltato.bike.ui.findmybike.FindMyBikeActivity
import com.veltato.bike.ui.vehicle.configuration.VehicleDetailActivity
import com.veltato.bike.ui.vehicle.configuration.VehicleListFragment
import com.veltato.bike.ui.vehicle.livetracking.LiveTrackingActivity
import com.veltato.bike.ui.vehicle.pairing.PairingActivity
import com.veltato.bike.ui.vehicle.pairing.discover.ConnectionIssueFragment
import com.veltato.bike.ui.vehicle.pairing.discover.ConnectionPairingFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Pairing and its failure help, the vehicle list and detail, the connection
 * service and the PMP2 link, live tracking and the trip it records, the Bluetooth-router devices,
 * find my bike, run over the dquidpmp2 stand-in and Robolectric's Bluetooth.
 */
@RunWith(RobolectricTestRunner::class)
class VehicleFlowTest {

    /**
     * Written as a Bluetooth address because it is both the stored vehicle's serial and the
     * address of the bonded device; connectedPmp2 matches the discovered module to the vehicle
     * through it.
     */
    private val serial = "00:11:22:33:44:55"
    /**
     * Owner of every vehicle these tests store; the database lookups below pass it with the
     * serial, so a row saved under another user would not be found.
     */
    private companion object { const val USER = "rider-1" }

    /**
     * Runs before each test, so every test starts with USER signed in.
     */
    @Before
    fun signedIn() = StartScreens.signedIn(USER)

    /** The ride ends with the test: the link drops, so the next test's connection starts a new ride. */
    @After
    fun rideEnds() {
        // The safe call makes this a no-op for tests that never built a connector.
        DataManager.getDashboardConnector()?.disconnect()
    }

    /** The texts of the rows a list shows: each position bound the way the list binds it. */
    private fun rows(list: RecyclerView): List<String> {
        // A list whose adapter is not set yet counts as showing no rows.
        val adapter = list.adapter ?: return emptyList()
        // Holders are created and bound for every position instead of reading the list's attached
        // children, so rows the layout never placed on screen still count; flatMap joins each
        // row's texts, so a row with a title and a subtitle adds two entries.
        return (0 until adapter.itemCount).flatMap { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            texts(holder.itemView)
        }
    }

    /**
     * One property with a single sample, e.g. reading("RPM", 0.0) maps RPM to a one-element list.
     */
    private fun reading(name: String, value: Double) = mapOf(DQProperty(name) to listOf(DQData(value)))

    /**
     * Several properties in one packet; associate keeps only the last value if a name is passed
     * twice.
     */
    private fun readings(vararg values: Pair<String, Double>) =
        values.associate { (name, value) -> DQProperty(name) to listOf(DQData(value)) }

    /** A paired PMP2 model whose module is a bonded Bluetooth device, linked by the connection service. */
    private fun connectedPmp2(model: String = "gts_300", engineSize: String? = null): PMP2 {
        // Stored as Bluetooth-paired before the connection service starts; the engine stays null
        // unless a test passes an engine size.
        DataManager.insertOrUpdateVehicle(Vehicle(serial, USER).apply {
            modelId = model; name = "My GTS"; isBTPaired = true; engine = engineSize
        }, null)
        var found: PMP2? = null  // the module as the SDK hands it to the app when discovered
        // Added before the device is bonded, so the discovery that follows reaches it; modules
        // with any other serial are ignored.
        DQPMP2Manager.getInstance().addListener(object : DQPMP2ManagerListener {
            override fun onNewPMP2Discovered(pmp2: PMP2) { if (pmp2.serial == serial) found = pmp2 }
            override fun onErrorOccurred(error: Error) {}
        })
        StartScreens.bondedPmp2(serial)

        // If discovery has not reached the listener by the end of this settle, found!! below fails
        // the test with a NullPointerException.
        DataManager.startConnectionService(null)
        StartScreens.runVehicleService()
        StartScreens.settle(1)
        val pmp2 = found!!
        // The connector must already report a link before any data is delivered to the module.
        assertTrue(DataManager.getDashboardConnector()!!.isConnected)
        pmp2.deliverData(reading("RPM", 0.0)) // the first packet only confirms the link
        return pmp2
    }

    @Test
    fun pairingSavesTheVehicleAndTheListShowsIt() {
        // onVehicleFound is called directly with the model and serial, standing in for a scan
        // result.
        val pairing = Robolectric.buildActivity(PairingActivity::class.java).setup().get()
        val model = DataManager.getVehicleModelList().first { it.modelId == "gts_300" }
        pairing.onVehicleFound(model, serial)
        StartScreens.settle(1)
        pairing.findViewById<TextView>(R.id.vehicle_pairing_save_vehicle_name_field).text = "My GTS"
        pairing.findViewById<android.view.View>(R.id.vehicle_pairing_save_button_save).performClick()
        StartScreens.settle(2)

        // After saving, the new vehicle is the associated one.
        assertEquals(serial, DataManager.getAssociatedVehicle()?.serial)
        // This second activity only hosts the list fragment; commitNow attaches it synchronously
        // so its views exist before settling.
        val host = Robolectric.buildActivity(PairingActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().replace(R.id.container, VehicleListFragment.newInstance()).commitNow()
        StartScreens.settle(3)
        val shown = rows(host.findViewById(R.id.vehicleListRecyclerView))
        assertTrue(shown.toString(), shown.any { it.contains("My GTS") })
    }

    @Test
    fun deviceListShowsWhatTheRouterReports() {
        val pmp2 = connectedPmp2()
        // The connected module puts the app in VEHICLE_CONNECTED, which the device screen is
        // opened under.
        assertEquals(DataManager.AppStatus.VEHICLE_CONNECTED, DataManager.getAppStatus())
        val screen = Robolectric.buildActivity(DeviceConfigurationActivity::class.java).setup().get()
        StartScreens.settle(4)
        // Opening the screen by itself must send a GET_DEVICES_LIST command; outbox records what
        // the app wrote to the module.
        assertTrue(pmp2.outbox.any { it is BTRouterCommand && it.commandId == BTRouterCommand.GET_DEVICES_LIST })

        pmp2.deliverReply(GetDevicesListReply(true, mapOf(1 to "Helmet")))  // connected devices
        // The pause lets the screen take the first reply before the second arrives, so the two are
        // handled in the order shown.
        StartScreens.settle(4)
        pmp2.deliverReply(GetDevicesListReply(true, mapOf(2 to "Intercom"))) // associated devices
        StartScreens.settle(1)

        val shown = rows(screen.findViewById(R.id.deviceConfigListRV))
        assertTrue(shown.toString(), shown.contains("Helmet") && shown.contains("Intercom"))
    }

    @Test
    fun discoveryFindingNothingOpensTheHelp() {
        val pairing = Robolectric.buildActivity(PairingActivity::class.java).setup().get()
        val model = DataManager.getVehicleModelList().first { it.modelId == "gts_300_hella" } // PMP3
        // The discovery fragment is placed directly in the container, skipping the model list.
        pairing.supportFragmentManager.beginTransaction()
            .replace(R.id.container, ConnectionPairingFragment.newInstance(model, R.id.container)).commitNow()
        EventBus.getDefault().post(ConnectionEvent.Pmp3.OnVehicleFound(emptyList())) // the scan ended empty
        StartScreens.settle(1)

        // The empty scan is expected to raise a dialog; getLatestDialog returns the most recent
        // one shown.
        val dialog = ShadowDialog.getLatestDialog()
        val retry = pairing.getString(R.string.connect_vehicle_fail_submit_title)
        // Depth-first search of the view tree for a TextView whose text is exactly the retry
        // label; it returns null when none matches, so the !! below fails the test.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == retry) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(dialog.window!!.decorView)!!.performClick()
        StartScreens.settle(1)

        val help = pairing.supportFragmentManager.findFragmentById(R.id.container)
        // Tapping retry must swap the container's fragment for the connection-issue help, which
        // shows the first guide text.
        assertTrue(help.toString(), help is ConnectionIssueFragment)
        val guide = pairing.getString(R.string.connect_vehicle_fail_guide1_screen)
        assertTrue(texts(help!!.requireView()).any { it.contains(guide) })
    }

    @Test
    fun choosingAPmp3ModelWithNoNotificationListenerAsksForNotificationAccess() {
        // Phone, contacts and location permissions are granted up front, so the
        // notification-access dialog is the one expected to appear.
        shadowOf(StartScreens.app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE,
            Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val pairing = Robolectric.buildActivity(PairingActivity::class.java).setup().get()
        StartScreens.settle(1)
        val list = pairing.findViewById<RecyclerView>(R.id.recyclerView)
        // The row is found by its index in DataManager's model list, which the test takes as the
        // adapter's order.
        val gts = DataManager.getVehicleModelList().indexOfFirst { it.modelId == "gts_300_hella" } // PMP3
        // The row is bound the way the list binds it and clicked, then the save button confirms
        // the choice.
        val row = list.adapter!!.createViewHolder(list, list.adapter!!.getItemViewType(gts))
        list.adapter!!.bindViewHolder(row, gts)
        row.itemView.performClick()
        pairing.findViewById<View>(R.id.vehicle_pairing_save_button_save).performClick()
        StartScreens.settle(1)

        val title = pairing.getString(R.string.permission_notifications_pmp3_dialog_title)
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(title))
    }

    @Test
    fun vehicleDetailAddsEditsAndDeletes() {
        val add = Robolectric.buildActivity(VehicleDetailActivity::class.java).setup().get()
        add.onSaveVehicleName("Old Vespa") // the model the naming step hands on for a bike not in the list
        StartScreens.settle(1)
        // Each detail field is a wrapper view whose inner text_field_value holds the text.
        fun field(a: android.app.Activity, id: Int) =
            a.findViewById<View>(id).findViewById<TextView>(R.id.text_field_value)
        assertEquals("Old Vespa", field(add, R.id.vehicle_detail_field_model).text.toString())
        field(add, R.id.vehicle_detail_field_name).text = "My Vespa"
        // Mileage typed as text is stored as a number: "1200" becomes 1200.0.
        field(add, R.id.vehicle_detail_field_total_mileage).text = "1200"
        add.findViewById<View>(R.id.vehicle_detail_save_button).performClick()
        // single() fails unless the save created exactly one vehicle for USER.
        val saved = AppDatabase.INSTANCE.vehicle().getAll(USER).single()
        assertEquals("My Vespa" to "Old Vespa", saved.name to saved.model)
        assertEquals(1200.0, saved.totalMileage!!, 0.0)

        // The edit screen receives the saved vehicle as an intent extra, and the new name must
        // land on the same serial.
        val edit = StartScreens.launch(Intent(StartScreens.app, VehicleDetailActivity::class.java)
            .putExtra(VehicleDetailActivity.EXTRA_KEY_VEHICLE, saved))
        StartScreens.settle(1)
        field(edit, R.id.vehicle_detail_field_name).text = "Weekend Vespa"
        edit.findViewById<View>(R.id.vehicle_detail_save_button).performClick()
        assertEquals("Weekend Vespa", AppDatabase.INSTANCE.vehicle().get(saved.serial, USER)?.name)

        // The delete screen gets the edited copy reloaded from the database; afterwards the row is
        // gone and the screen is finishing.
        val delete = StartScreens.launch(Intent(StartScreens.app, VehicleDetailActivity::class.java)
            .putExtra(VehicleDetailActivity.EXTRA_KEY_VEHICLE, AppDatabase.INSTANCE.vehicle().get(saved.serial, USER)))
        StartScreens.settle(1)
        delete.findViewById<View>(R.id.vehicle_detail_delete_button).performClick()
        assertNull(AppDatabase.INSTANCE.vehicle().get(saved.serial, USER))
        assertTrue(delete.isFinishing)
    }

    /** A Sport (fuel, Euro 5: consumption from the engine's fuel table) riding at 60 km/h, 4200 rpm. */
    @Test
    fun liveTrackingShowsTheRideAndTheTripIsSaved() {
        // The engine size is passed because the fuel figure comes from that engine's table.
        val pmp2 = connectedPmp2(model = "primavera_125_sport", engineSize = "125")
        val screen = Robolectric.buildActivity(LiveTrackingActivity::class.java).setup().get()
        // Twelve packets with at least 150 ms between them give at least 1.8 s of wall-clock time,
        // past the 1.5 s needed for a fuel figure; at 60 km/h, 1.8 s covers 0.03 km.
        repeat(12) {
            pmp2.deliverData(readings("idmodelv" to 137.0, "RPM2" to 4200.0, "ANG_FAR2" to 30.0, "speedometer" to 60.0))
            StartScreens.settle(1)
            Thread.sleep(150) // the trip is timed by the wall clock: 1.5 s of riding before a fuel figure
        }
        val shown = texts(screen.window.decorView)
        // The RPM sent in each packet must appear somewhere on the screen.
        assertTrue(shown.toString(), "4200" in shown)

        var trip: Activity? = null
        // Polls up to 50 times at 100 ms, about 5 s, for a trip row that already has a fuel
        // figure.
        for (i in 0 until 50) {
            trip = AppDatabase.INSTANCE.activity().getAllByVehicle(serial, Activity.Type.TRIP).firstOrNull()
            if (trip != null && trip.avgTripFuelConsumption > 0.0) break // written in steps off the main thread
            Thread.sleep(100)
        }
        assertTrue(trip!!.updatedValue >= 0.02)                // the shortest trip kept
        assertTrue(trip.avgTripFuelConsumption > 0.0)          // km/l from the fuel table
    }

    /** The Elettrica sends its odometer as a high and a low byte: 1 and 44 make 300 km, stored as the bike's mileage. */
    @Test
    fun elettricaOdometerFromHighAndLowBytesIsStored() {
        val pmp2 = connectedPmp2(model = "elettrica")
        repeat(10) { // the vehicle is stored every tenth packet
            // High byte times 256 plus low byte: 1 × 256 + 44 = 300.
            pmp2.deliverData(readings("speed_units" to 0.0, "total_ODOMETER_byte_high" to 1.0, "total_ODOMETER_byte_low" to 44.0))
        }
        // The mileage is written later than the packets arrive, so the test waits for a non-zero
        // value before checking it.
        waitUntil { (AppDatabase.INSTANCE.vehicle().get(serial, USER)?.totalMileage ?: 0.0) > 0.0 }
        assertEquals(300.0, AppDatabase.INSTANCE.vehicle().get(serial, USER)!!.totalMileage!!, 0.0)
    }

    /** The bike is parked where the phone's GPS last was when the link drops; the trip keeps that track too. */
    @Test
    fun disconnectSavesTheParkingPositionAndFindMyBikeShowsIt() {
        // Fine location is granted so the GPS fix is available to the app.
        shadowOf(StartScreens.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        connectedPmp2()
        // The fix arrives while the link is up, so it is the last position known when the link
        // drops.
        StartScreens.gpsFix(43.72, 10.40)
        StartScreens.settle(1)
        DataManager.getDashboardConnector()!!.disconnect()
        StartScreens.settle(1)

        // The parking position saved is exactly the last fix.
        assertEquals(43.72 to 10.40, PersistentPreferences.lastPositionLatitude to PersistentPreferences.lastPositionLongitude)
        val title = StartScreens.app.getString(R.string.find_my_vespa_notification_saved_parking_title)
        // The saved-parking notification is looked up by its title among everything posted.
        val posted = shadowOf(StartScreens.app.getSystemService(NotificationManager::class.java)).allNotifications
        assertTrue(posted.any { it.extras.getCharSequence(Notification.EXTRA_TITLE) == title })
        // Exactly one track file must exist under filesDir/trips; single() fails on none or
        // several.
        val track = File(StartScreens.app.filesDir, "trips").listFiles { f -> f.name.endsWith("_locations.csv") }!!.single()
        // The track file may be written after the disconnect returns, so its content is polled.
        waitUntil { track.readText().contains("43.72") }

        val screen = Robolectric.buildActivity(FindMyBikeActivity::class.java).setup().get()
        StartScreens.settle(1)
        val date = screen.findViewById<TextView>(R.id.findMyVespaSavedPositionDate)
        assertEquals(View.VISIBLE, date.visibility)
        // The expected text is built from the stored timestamp with XRDateUtils.formatDateHour,
        // which the screen's date label must contain.
        val expected = com.elnobex.utils.date.XRDateUtils.formatDateHour(java.util.Date(PersistentPreferences.lastPositionTimeMillis))
        assertTrue(date.text.toString(), date.text.contains(expected))
    }

    /** A PMP4 manager that a disconnect reset links the bike again on the next connect. */
    @Test
    fun pmp4ManagerConnectsAgainAfterADisconnect() {
        // BLUETOOTH_CONNECT is granted so the manager may connect to the bonded device.
        shadowOf(StartScreens.app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        StartScreens.bondedPmp2(serial)
        val connected = mutableListOf<String>()
        // The listener only records the address of each successful connect; the other callbacks
        // are ignored.
        val manager = PMP4Manager(StartScreens.app).apply {
            listener = object : PMP4Listener {
                override fun onDeviceConnected(address: String) { connected += address }
                override fun onConnectionFailed(error: PMP4Error) {}
                override fun onDeviceDisconnected() {}
                override fun onDeviceFound(address: String?, error: PMP4Error) {}
                override fun onLiveDataReceived(data: PMP4Data) {}
            }
        }
        manager.connect(serial, com.veltato.bike.connection.R.raw.pmp4_default, "pmp4_default.dbc")
        waitUntil { connected.size == 1 }
        // The reset between the two connects is what is checked: afterwards the same manager must
        // link again and report the same address.
        manager.reset()
        manager.connect(serial, com.veltato.bike.connection.R.raw.pmp4_default, "pmp4_default.dbc")
        waitUntil { connected.size == 2 }
        assertEquals(listOf(serial, serial), connected)
        // The final reset leaves no open link behind for later tests.
        manager.reset()
    }

    /** An ignition-off report with no vehicle associated, e.g. right after the vehicle is deleted, is ignored. */
    @Test
    fun ignitionOffWithoutVehicleIsIgnored() {
        // Precondition: a fresh sign-in has no associated vehicle.
        assertNull(DataManager.getAssociatedVehicle())
        // The ignition-off report must neither throw nor leave a vehicle associated.
        DataManager.onIgnitionStatusChange(ConnectionEvent.Pmp3.OnIgnitionStatusChanged(false))
        assertNull(DataManager.getAssociatedVehicle())
    }
}
