/*
 * Stand-in for the dralelix dquidpmp2 SDK (the PMP2 bike module library), which no registry serves.
 * Only the members this app calls. The bike module is a device: what it sends (property readings,
 * router replies and events) enters through PMP2.deliver*, the way the SDK hands on what its
 * Bluetooth link receives.
 */
package com.dralelix.dquidpmp2.core

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Looper
import com.dralelix.dquidpmp2.btrouter.command.BTRouterCommand
import com.dralelix.dquidpmp2.btrouter.commandreply.BTRouterCommandReply
import com.dralelix.dquidpmp2.btrouter.event.BluetoothStatus
import com.dralelix.dquidpmp2.btrouter.event.DeviceAssociationEnd
import com.dralelix.dquidpmp2.btrouter.event.DeviceConnected
import com.dralelix.dquidpmp2.btrouter.event.DeviceDisconnected
import com.dralelix.dquidpmp2.btrouter.event.InquiryEnd
import com.dralelix.dquidpmp2.btrouter.event.InquiryEntry
import com.dralelix.dquidpmp2.interfaces.PMP2Listener
import com.dralelix.sdk.core.DQData
import com.dralelix.sdk.core.DQProperty
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One PMP2 module. Commands and messages to the module go to [outbox]; a router command that gets
 * no reply within the communication timeout is reported with onReplyTimeoutFiredForCommand.
 */
@SuppressLint("MissingPermission")
class PMP2(private val device: BluetoothDevice) {

    val name: String get() = device.name ?: ""
    val serial: String get() = device.address

    var isConnected: Boolean = false
        private set
    private var subscribed = false
    private var communicationTimeout = 30000L

    private val listeners = CopyOnWriteArrayList<PMP2Listener>()
    private val handler = Handler(Looper.getMainLooper())
    private val pendingTimeouts = HashMap<Int, Runnable>()

    /** What was sent to the module: BTRouterCommand, or the ByteArray of a custom message. */
    val outbox = CopyOnWriteArrayList<Any>()

    fun addListener(listener: PMP2Listener) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun removeListener(listener: PMP2Listener) {
        listeners.remove(listener)
    }

    fun connect() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val reachable = adapter != null && adapter.isEnabled && device.bondState == BluetoothDevice.BOND_BONDED
        handler.post {
            if (reachable) {
                isConnected = true
                listeners.forEach { it.onConnection() }
            } else {
                listeners.forEach { it.onConnectionFailed() }
            }
        }
    }

    fun disconnect() {
        val wasConnected = isConnected
        isConnected = false
        subscribed = false
        pendingTimeouts.values.forEach { handler.removeCallbacks(it) }
        pendingTimeouts.clear()
        if (wasConnected) listeners.forEach { it.onDisconnection() }
    }

    fun setCommunicationTimout(timeoutMillis: Int) {
        communicationTimeout = timeoutMillis.toLong()
    }

    fun subscribeToAllProperties(tickRateMillis: Int) {
        subscribed = isConnected
    }

    fun unsubscribeFromAllProperties() {
        subscribed = false
    }

    fun setBluetoothMode(mode: Int) = send(BTRouterCommand(BTRouterCommand.SET_BLUETOOTH_MODE, intArrayOf(mode)))

    fun inquiry() = send(BTRouterCommand(BTRouterCommand.INQUIRY))

    fun abortInquiry() = send(BTRouterCommand(BTRouterCommand.ABORT_INQUIRY))

    fun associateWithDevice(inquiryEntry: Int, role: Int, driver: Int, flags: Int) =
        send(BTRouterCommand(BTRouterCommand.ASSOCIATE_DEVICE, intArrayOf(inquiryEntry, role, driver, flags)))

    fun modifyAssociatedDeviceWithTableRow(tableRow: Int, newTableRow: Int, role: Int, driver: Int, flags: Int) =
        send(BTRouterCommand(BTRouterCommand.MODIFY_ASSOCIATED_DEVICE, intArrayOf(tableRow, newTableRow, role, driver, flags)))

    fun deleteAssociatedDeviceWithTableRow(tableRow: Int) =
        send(BTRouterCommand(BTRouterCommand.DELETE_ASSOCIATED_DEVICE, intArrayOf(tableRow)))

    fun readAssociatedDevicesTableRow(tableRow: Int) =
        send(BTRouterCommand(BTRouterCommand.READ_ASSOCIATED_TABLE_ROW, intArrayOf(tableRow)))

    fun getDevicesList(type: Int) = send(BTRouterCommand(BTRouterCommand.GET_DEVICES_LIST, intArrayOf(type)))

    /** A CAN frame for the dashboard: refused when not connected or when dlc is not 0..8. */
    fun setPMP2CustomCanMessage(id: Int, dlc: Int, payload: ByteArray): Boolean {
        if (!isConnected || dlc !in 0..8 || payload.size < dlc) return false
        outbox.add(byteArrayOf((id shr 8).toByte(), id.toByte(), dlc.toByte()) + payload.copyOf(dlc))
        return true
    }

    fun setPMP2CustomMessage(payload: ByteArray, length: Int) {
        if (isConnected) outbox.add(payload.copyOf(length))
    }

    private fun send(command: BTRouterCommand) {
        if (!isConnected) return
        outbox.add(command)
        val timeout = Runnable {
            pendingTimeouts.remove(command.commandId)
            listeners.forEach { it.onReplyTimeoutFiredForCommand(command) }
        }
        pendingTimeouts.remove(command.commandId)?.let { handler.removeCallbacks(it) }
        pendingTimeouts[command.commandId] = timeout
        handler.postDelayed(timeout, communicationTimeout)
    }

    /* What the module sends. */

    /** Readings of the subscribed properties; dropped while not subscribed. */
    fun deliverData(properties: Map<DQProperty, List<DQData>>) {
        if (isConnected && subscribed) listeners.forEach { it.onDataReceived(properties) }
    }

    fun deliverReply(reply: BTRouterCommandReply) {
        pendingTimeouts.remove(reply.commandId)?.let { handler.removeCallbacks(it) }
        listeners.forEach { it.onCommandReplyMessageReceived(reply) }
    }

    /** A router event: BluetoothStatus, InquiryEntry, InquiryEnd, DeviceConnected, DeviceDisconnected or DeviceAssociationEnd. */
    fun deliverEvent(event: Any) {
        listeners.forEach {
            when (event) {
                is BluetoothStatus -> it.onBluetoothStatus(event)
                is InquiryEntry -> it.onInquiryEntry(event)
                is InquiryEnd -> it.onInquiryEnd(event)
                is DeviceConnected -> it.onDeviceConnected(event)
                is DeviceDisconnected -> it.onDeviceDisconnected(event)
                is DeviceAssociationEnd -> it.onDeviceAssociationEnd(event)
            }
        }
    }
}
