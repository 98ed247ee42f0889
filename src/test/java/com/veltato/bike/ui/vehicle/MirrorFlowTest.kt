package com.veltato.bike.ui.vehicle

import android.Manifest
import android.app.Notification
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.service.notification.StatusBarNotification
import android.view.View
import android.widget.CompoundButton
import com.veltato.bike.R
import com.veltato.bike.StartScreens
import com.veltato.bike.data.DataManager
import com.veltato.bike.database.entities.Vehicle
import com.veltato.bike.ui.sos.tutorial.SosTutorialActivity
import com.veltato.bike.ui.vehicle.pairing.PairingActivity
import com.veltato.bike.ui.vehicle.pairing.discover.ConnectionPairingFragment
import com.zenlenex.pmp3lib.BLE
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/**
 * PMP3 bikes over Robolectric's Bluetooth LE (scan, GATT): pairing and the phone mirrored on
 * the dashboard by the connection service; the frames are those the bike module sends.
 */
@RunWith(RobolectricTestRunner::class)
class MirrorFlowTest {

    private val address = "00:11:22:33:44:66"
    private companion object { const val USER = "rider-1" }

    @Before
    fun signedIn() {
        // The library's link state is process-wide: each test starts with no link, as a new process.
        BLE::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        BLE::class.java.getDeclaredField("scanning").apply { isAccessible = true }.set(null, false)
        BLE.isConnected = false
        BLE.ignitionState = false
        BLE.NotificationManagement.socialCount = 0
        StartScreens.signedIn(USER)
    }

    @After
    fun rideEnds() {
        DataManager.getDashboardConnector()?.disconnect()
    }

    @Test
    fun aChatMessageOnThePhoneIsSentToTheDashboard() {
        DataManager.insertOrUpdateVehicle(Vehicle(address, USER).apply {
            modelId = "gts_300_hella"; name = "My GTS"; isBTPaired = true
        }, null)
        DataManager.setBluetoothDeviceAddress(address) // as the pairing stores it
        StartScreens.app.getSharedPreferences("default_settings", 0).edit().putBoolean("isPaired", true).commit()
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setName("PMP3 GTS")
        // a phone always holds the battery state
        StartScreens.app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100))

        shadowOf(adapter.bluetoothLeScanner).addScanResult(@Suppress("DEPRECATION") ScanResult(device, null, -50, 0L)) // the bike in range
        DataManager.startConnectionService(null) // location is on: the service starts
        shadowOf(Looper.getMainLooper()).idle()
        StartScreens.runVehicleService()
        for (i in 0 until 20) { if (shadowOf(device).bluetoothGatts.isNotEmpty()) break; StartScreens.settle(1) }

        val gatt = shadowOf(device).bluetoothGatts.last()
        val uuid = UUID.nameUUIDFromBytes(ByteArray(0))
        val characteristic = BluetoothGattCharacteristic(uuid,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY or BluetoothGattCharacteristic.PROPERTY_WRITE,
            BluetoothGattCharacteristic.PERMISSION_WRITE
        ).apply { addDescriptor(BluetoothGattDescriptor(UUID.randomUUID(), BluetoothGattDescriptor.PERMISSION_WRITE)) }
        shadowOf(gatt).addDiscoverableService(
            BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply { addCharacteristic(characteristic) })
        shadowOf(gatt).allowCharacteristicNotification(characteristic)
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        StartScreens.settle(1)
        fun receive(vararg head: Int) {
            characteristic.value = ByteArray(16).also { head.forEachIndexed { i, b -> it[i] = b.toByte() } }
            shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, characteristic)
        }
        receive(0x00, 0x01, 0x00, 0x07)       // authenticated
        receive(0x44, 0x34, 0x93)             // variant: a dashboard that shows texts
        StartScreens.settle(1)
        receive(0x44, 0x38, 0x01, 0x50)       // firmware version
        StartScreens.settle(1)
        receive(0x44, 0x39, 0x01, 0x00)       // hardware version: the module is ready
        StartScreens.settle(1)
        // Key on. The looper is not run on: 1 s later the connector registers for runtime data, whose
        // DBC parser needs the keywords this copy of the library leaves blank.
        receive(0x45, 0x00, 0x00, 0x00, 0x01)

        val listener = Robolectric.buildService(BLE.NotificationManagement::class.java).create().get()
        val message = Notification.Builder(StartScreens.app, "chat").setContentTitle("Anna").setContentText("Ciao").build()
        @Suppress("DEPRECATION")
        listener.onNotificationPosted(StatusBarNotification("com.whatsapp", "com.whatsapp", 1, null, 0, 0, 0,
            message, Process.myUserHandle(), System.currentTimeMillis()))

        // 'M', source WhatsApp, one unread, the text ended by a carriage return
        assertArrayEquals(byteArrayOf(77, 16, 1) + "Ciao\r".toByteArray(), shadowOf(gatt).latestWrittenBytes)
    }

    /** PMP3: with location on, Discover finds the bike in range; saving it leads a fall-detection model to the SOS tutorial. */
    @Test
    fun pmp3PairingFindsTheBikeAndLeadsToTheSosTutorial() {
        shadowOf(StartScreens.app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setName("PMP3 GTS")
        shadowOf(adapter.bluetoothLeScanner).addScanResult(@Suppress("DEPRECATION") ScanResult(device, null, -50, 0L))
        val pairing = Robolectric.buildActivity(PairingActivity::class.java).setup().get()
        pairing.onVehicleSelected(DataManager.getVehicleModelList().first { it.modelId == "gts_300_hella" }) // as the model list hands it on
        StartScreens.settle(1)
        while (pairing.supportFragmentManager.findFragmentById(R.id.container) !is ConnectionPairingFragment) {
            pairing.findViewById<View>(R.id.btnTutorialNextButton).performClick()
            StartScreens.settle(1)
        }
        pairing.findViewById<View>(R.id.vehicle_pairing_discover_discover).performClick()
        StartScreens.settle(11) // the scan lasts 10 s
        pairing.findViewById<View>(R.id.vehicle_pairing_discover_next).performClick()
        StartScreens.settle(1)
        pairing.findViewById<View>(R.id.vehicle_pairing_save_navigator_terms_switch)
            .findViewById<CompoundButton>(R.id.form_switch_switch).isChecked = true
        pairing.findViewById<View>(R.id.vehicle_pairing_save_button_save).performClick()
        StartScreens.settle(2)

        val opened = generateSequence { StartScreens.nextStarted() }.map { it.component?.className }.toList()
        assertTrue(opened.toString(), SosTutorialActivity::class.java.name in opened)
    }
}
