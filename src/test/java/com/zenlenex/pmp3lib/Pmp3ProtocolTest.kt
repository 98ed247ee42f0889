/*
 * Drives the BLE class's PMP3 link against Robolectric's Bluetooth shadows. connect() resets the
 * library's singleton and static flags, stores a paired state and key in shared preferences,
 * registers callbacks that record connection states and events, and brings up a GATT connection
 * with one notifying characteristic. receive() plays a 16-byte frame from the module through the
 * GATT callback and idles the main looper. The tests then check what the library wrote back, the
 * state and event sequence, or the static ignition flag. Other tests call BLE.Codec helpers, the
 * stream buffer and the notification listener directly.
 */
package com.zenlenex.pmp3lib

import android.app.Application
import android.app.Notification
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.os.Process
import android.service.notification.StatusBarNotification
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.UUID

/**
 * The PMP3 link (BLE): frames from the bike module arrive on the GATT characteristic Robolectric
 * shadows; the library answers on the same characteristic. Rules: CRC16, the TEA-enciphered pairing
 * key, the authentication reply and the ignition frame.
 */
@RunWith(RobolectricTestRunner::class)
class Pmp3ProtocolTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Every connection state the library reports, in order.
     */
    private val states = mutableListOf<String>()
    /**
     * Each operation event as its id and flag, in order.
     */
    private val events = mutableListOf<Pair<Int, Boolean>>()
    private lateinit var gatt: BluetoothGatt
    private lateinit var characteristic: BluetoothGattCharacteristic

    @Before
    fun connect() {
        // Clears the singleton through reflection so getInstance below builds a fresh BLE; the
        // static flags are reset so no earlier test's values carry over.
        BLE::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        BLE.isConnected = false
        BLE.ignitionState = false
        // The paired flag and stored key are written before the connection starts; the challenge
        // test's expected reply depends on this key.
        app.getSharedPreferences("default_settings", 0).edit()
            .putBoolean("isPaired", true).putString("RANDOM_NUMBER", "0001a1b2c3d4e5f60718").commit()
        val ble = BLE.getInstance(app)
        ble.registerConnectionCallback { states += it }
        BLE.VehicleOperations.getInstance().registerCallBack(object : BLE.Interfaces.BLEOperationCallback {
            override fun eventUpdate(i: Int, z: Boolean, str: String?) { events += i to z }
            override fun paramUpdate(i: Int, i2: Int, str: String?) {}
        })
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
        ble.initiateConnection(device)

        // The GATT object the library opened is the last one recorded for the device.
        gatt = shadowOf(device).bluetoothGatts.last()
        val uuid = UUID.nameUUIDFromBytes(ByteArray(0))
        // One characteristic that both notifies and accepts writes, so frames arrive on it and the
        // library's replies are written to it; its service uses the same UUID.
        characteristic = BluetoothGattCharacteristic(
            uuid,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY or BluetoothGattCharacteristic.PROPERTY_WRITE,
            BluetoothGattCharacteristic.PERMISSION_WRITE
        ).apply { addDescriptor(BluetoothGattDescriptor(UUID.randomUUID(), BluetoothGattDescriptor.PERMISSION_WRITE)) }
        shadowOf(gatt).addDiscoverableService(
            BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply { addCharacteristic(characteristic) }
        )
        // Allows notifications, so values set on the characteristic reach the library's callback.
        shadowOf(gatt).allowCharacteristicNotification(characteristic)
        // The simulated link-up plus the idle let the library run its start-up steps on the main
        // looper.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        idle()
    }

    /**
     * Advances the main looper's clock by 500 ms, running everything due in that time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun receive(vararg head: Int) {
        // Unused trailing bytes stay zero, e.g. receive(0x00, 0x01, 0x00, 0x07) yields those four
        // bytes followed by twelve zeros.
        characteristic.value = ByteArray(16).also { head.forEachIndexed { i, b -> it[i] = b.toByte() } }
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, characteristic)
        idle()
    }

    @Test
    fun crc16IsTheCcittCheckValue() {
        // The nine ASCII digits are the standard CRC check input; 0x29B1 is the CCITT check value
        // for it.
        assertEquals(0x29B1, BLE.Codec.crc16("123456789".toByteArray()))
    }

    @Test
    fun challengeIsAnsweredWithTheTeaEncipheredKey() {
        assertEquals(BLE.Interfaces.ConnectionStateCallback.Connecting, states.first())
        assertTrue(states.contains(BLE.Interfaces.ConnectionStateCallback.Authenticating))

        // A challenge frame; the answer expected below is fixed by the key stored in connect().
        receive(0x00, 0x00, 0x12, 0x34, 0x56, 0x78)

        assertArrayEquals(BLE.Codec.hexToBytes("000162e837e774a7cbb2"), shadowOf(gatt).latestWrittenBytes)
    }

    @Test
    fun authenticationReplyAndIgnitionFrame() {
        // Status bytes 0x00 0x00 lead to AuthenticationFail; 0x00 0x07 then leads to Connected
        // with event 201 reported false; a later 0x45 frame with 0x01 in its fifth byte turns
        // ignition on and repeats event 201 with true.
        receive(0x00, 0x01, 0x00, 0x00)
        assertEquals(BLE.Interfaces.ConnectionStateCallback.AuthenticationFail, states.last())

        receive(0x00, 0x01, 0x00, 0x07)
        assertEquals(BLE.Interfaces.ConnectionStateCallback.Connected, states.last())
        assertEquals(201 to false, events.last())

        receive(0x45, 0x00, 0x00, 0x00, 0x01)
        assertTrue(BLE.ignitionState)
        assertEquals(201 to true, events.last())
    }

    @Test
    fun eachPairingDrawsAKeyOfItsOwnInTheSameFormat() {
        var keys: List<String>
        // Repeats until both keys are drawn inside one millisecond, so a key derived only from the
        // clock would repeat and fail the inequality.
        do { // two pairings within the same millisecond
            val at = System.currentTimeMillis()
            keys = List(2) { BLE.Codec.generateRandomNumber() }
        } while (System.currentTimeMillis() != at)

        assertNotEquals(keys[0], keys[1])
        assertEquals(16, keys[0].length)
        assertTrue(keys[0].startsWith("0001"))
    }

    @Test
    fun aStreamLongerThanExpectedIsTrimmedToItsLength() {
        val operations = BLE.VehicleOperations.getInstance()
        // A buffer expecting 4 bytes; each chunk carries hex text and an index.
        val buffer = operations.StreamBuffer(4)
        buffer.append(operations.StreamChunk("0102030405", 1), false)

        // The joined text 0102030405060708 holds 8 bytes; the final append trims it to the first
        // 4, 01020304.
        assertEquals("01020304", buffer.append(operations.StreamChunk("060708", 2), true))
    }

    @Test
    fun aReconnectedModuleIsPolledOnce() {
        // A sticky battery status is in place before the module reports ready.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100))
        receive(0x00, 0x01, 0x00, 0x07)
        receive(0x44, 0x39, 0x01, 0x00) // hardware version: the module is ready
        // One disconnect and reconnect; authentication and the ready report are then replayed.
        shadowOf(device()).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED)
        shadowOf(device()).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        idle()
        receive(0x00, 0x01, 0x00, 0x07)
        receive(0x44, 0x39, 0x01, 0x00)

        // the pending music polls on the main looper: one loop leaves one
        val next = Message::class.java.getDeclaredField("next").apply { isAccessible = true }
        // Walks the main looper's pending messages through the private mMessages head and each
        // message's next link, counting those whose callback class is MusicControl or one nested
        // in it.
        var message = MessageQueue::class.java.getDeclaredField("mMessages").apply { isAccessible = true }
            .get(Looper.getMainLooper().queue) as Message?
        var polls = 0
        while (message != null) {
            if (message.callback?.javaClass?.name?.startsWith(BLE.MusicControl::class.java.name) == true) polls++
            message = next.get(message) as Message?
        }
        // Two ready reports across the reconnect must leave only one pending poll.
        assertEquals(1, polls)
    }

    @Test
    fun dismissingAMessageNotCountedSinceTheReconnectKeepsTheCountAtZero() {
        // The link is dropped first, so the removal comes after the disconnect.
        shadowOf(device()).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED)

        // The listener service is built through Robolectric and called directly.
        val listener = Robolectric.buildService(BLE.NotificationManagement::class.java).create().get()
        @Suppress("DEPRECATION")
        listener.onNotificationRemoved(StatusBarNotification("com.google.android.apps.messaging", "com.google.android.apps.messaging",
            1, null, 0, 0, 0, Notification(), Process.myUserHandle(), System.currentTimeMillis()))

        // The message count stays 0, since nothing was counted after the reconnect.
        assertEquals(0, BLE.NotificationManagement.smsCount)
    }

    private fun device() = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
}
