package com.veltato.bike.ui.vehicle

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralelix.dquidpmp2.btrouter.command.BTRouterCommand
import com.dralelix.dquidpmp2.btrouter.commandreply.GetDevicesListReply
import com.dralelix.dquidpmp2.core.PMP2
import com.dralelix.sdk.core.DQData
import com.dralelix.sdk.core.DQProperty
import com.veltato.bike.R
import com.veltato.bike.StartScreens
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.database.entities.User
import com.veltato.bike.data.service.VehicleService
import com.veltato.bike.database.entities.Vehicle
import com.veltato.bike.ui.device.DeviceConfigurationActivity
import com.veltato.bike.ui.vehicle.configuration.VehicleListFragment
import com.veltato.bike.ui.vehicle.pairing.PairingActivity
import com.veltato.stubs.server.BackEnds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Jobs 20 and 22 (pairing saves the vehicle, the list shows it), 24 and 27 (the connection service
 * links the paired PMP2 module; the Bluetooth-router device list shows what the router reports),
 * run over the dquidpmp2 stand-in and Robolectric's Bluetooth.
 */
@RunWith(RobolectricTestRunner::class)
class VehicleFlowTest {

    private val serial = "00:11:22:33:44:55"
    private companion object { const val USER = "rider-1" }

    @Before
    fun signedIn() {
        BackEnds.start()
        AppDatabase.INSTANCE.users().insertOrUpdate(User(USER))
        PersistentPreferences.userUid = USER
        DataManager.updateAppStatus()
    }

    /** The texts of the rows a list shows: each position bound the way the list binds it. */
    private fun rows(list: RecyclerView): List<String> {
        fun texts(v: View): List<String> = when (v) {
            is TextView -> listOf(v.text.toString())
            is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        val adapter = list.adapter ?: return emptyList()
        return (0 until adapter.itemCount).flatMap { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            texts(holder.itemView)
        }
    }

    private fun reading(name: String, value: Double) = mapOf(DQProperty(name) to listOf(DQData(value)))

    /** A paired GTS 300 (PMP2) whose module is a bonded Bluetooth device, linked by the connection service. */
    private fun connectedPmp2(): PMP2 {
        DataManager.insertOrUpdateVehicle(Vehicle(serial, USER).apply {
            modelId = "gts_300"; name = "My GTS"; isBTPaired = true
        }, null)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val device = adapter.getRemoteDevice(serial)
        shadowOf(device).setName("PMP2 GTS")
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        shadowOf(adapter).setBondedDevices(setOf(device))
        shadowOf(adapter).setEnabled(true)

        DataManager.startConnectionService(null)
        val intent = generateSequence { shadowOf(StartScreens.app).nextStartedService }
            .first { it.component?.className == VehicleService::class.java.name }
        Robolectric.buildService(VehicleService::class.java, intent).create().startCommand(0, 1)
        StartScreens.settle(1)
        val connector = DataManager.getDashboardConnector()!!
        val pmp2 = connector.javaClass.getDeclaredField("pmp2").apply { isAccessible = true }.get(connector) as PMP2
        pmp2.deliverData(reading("RPM", 0.0)) // the first packet only confirms the link
        return pmp2
    }

    @Test
    fun pairingSavesTheVehicleAndTheListShowsIt() {
        val pairing = Robolectric.buildActivity(PairingActivity::class.java).setup().get()
        val model = DataManager.getVehicleModelList().first { it.modelId == "gts_300" }
        pairing.onVehicleFound(model, serial)
        StartScreens.settle(1)
        pairing.findViewById<TextView>(R.id.vehicle_pairing_save_vehicle_name_field).text = "My GTS"
        pairing.findViewById<android.view.View>(R.id.vehicle_pairing_save_button_save).performClick()
        StartScreens.settle(2)

        assertEquals(serial, DataManager.getAssociatedVehicle()?.serial)
        val host = Robolectric.buildActivity(PairingActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().replace(R.id.container, VehicleListFragment.newInstance()).commitNow()
        StartScreens.settle(3)
        val shown = rows(host.findViewById(R.id.vehicleListRecyclerView))
        assertTrue(shown.toString(), shown.any { it.contains("My GTS") })
    }

    @Test
    fun deviceListShowsWhatTheRouterReports() {
        val pmp2 = connectedPmp2()
        assertEquals(DataManager.AppStatus.VEHICLE_CONNECTED, DataManager.getAppStatus())
        val screen = Robolectric.buildActivity(DeviceConfigurationActivity::class.java).setup().get()
        StartScreens.settle(4)
        assertTrue(pmp2.outbox.any { it is BTRouterCommand && it.commandId == BTRouterCommand.GET_DEVICES_LIST })

        pmp2.deliverReply(GetDevicesListReply(true, mapOf(1 to "Helmet")))  // connected devices
        StartScreens.settle(4)
        pmp2.deliverReply(GetDevicesListReply(true, mapOf(2 to "Intercom"))) // associated devices
        StartScreens.settle(1)

        val shown = rows(screen.findViewById(R.id.deviceConfigListRV))
        assertTrue(shown.toString(), shown.contains("Helmet") && shown.contains("Intercom"))
    }
}
