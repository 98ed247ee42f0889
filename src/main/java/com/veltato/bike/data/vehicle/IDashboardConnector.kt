/*
 * Contract for talking to a vehicle dashboard. It covers discovering and connecting with a DBC
 * file given by raw resource id and filename, pausing and resuming reads, inquiry and pairing of
 * devices, and sending custom PMP2 payloads and CAN frames. ConnectionState names the link's
 * stages, from DISCONNECTED through discovery and connecting to CONNECTED.
 */
package com.veltato.bike.data.vehicle

import com.veltato.bike.database.entities.Vehicle

interface IDashboardConnector {
    enum class ConnectionState {
        DISCONNECTED,
        DISCOVERING,
        DISCOVERED,
        CONNECTING,
        CONNECTED
    }

    val isConnected: Boolean

    /**
     * Nullable, so callers must handle a missing ignition reading as well as true and false.
     */
    val ignitionOn: Boolean?

    fun setRetryConnect(shouldRetry: Boolean)

    fun setBluetoothDeviceAddress(bluetoothDeviceAddress: String)

    fun startDiscovery(dbcRawResourceId : Int, dbcFilename: String)

    fun connect(dbcRawResourceId : Int, dbcFilename: String, vehicleSerial: String, connectionTickRate: Long)

    fun disconnect()

    fun stopDiscovery()

    fun editAssociation(associatedTableRow: Int, currentRole: Int, currentDriver: Int)

    fun pauseReading()

    fun resumeReading()

    fun deleteAndDisconnectVehicle(vehicle: Vehicle)


    fun startInquiry()

    fun stopInquiry()

    fun getDevicesList(type: Int)

    fun readPmp2TableRow(associatedTableRow: Int)

    fun pair(inquiryEntry: Int, currentRole : Int, currentDriver : Int)

    fun unpair(associatedTableRow: Int)


    fun setPMP2CustomMessage(payload : ByteArray)

    /**
     * The only sender that returns a result, so callers can check whether the CAN frame was
     * accepted.
     */
    fun setPMP2CustomCanMessage(id: Int, dlc: Int, payload : ByteArray): Boolean


    fun setConfigurationMode(isConfigurationMode : Boolean)


    fun action(action: Action)


    enum class Action {
        FIND_ME,
        FOLLOW_ME,
        OPEN_SEAT
    }
}
