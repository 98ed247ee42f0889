package com.veltato.bike.connection.pmp4

/**
 * Interface PMP4Listener for PMP4 listener implementation.
 * This interface defines callbacks for various PMP4 events.
 */
interface PMP4Listener {
    /**
     * Called when the PMP4 service has successfully connected to the device.
     * @param address The device address.
     */
    fun onDeviceConnected(address: String)

    /**
     * Called when the PMP4 service has failed to connect to the device.
     * @param error The error that occurred during the connection attempt.
     */
    fun onConnectionFailed(error: PMP4Error)

    /**
     * Called when the PMP4 service has disconnected from the device.
     */
    fun onDeviceDisconnected()

    /**
     * Called when the PMP4 service has found a device.
     * @param address The device address.
     * @param error The error that occurred during the discovery process.
     */
    fun onDeviceFound(address: String?, error: PMP4Error)

    /**
     * Called when the PMP4 service has received data from the device.
     * @param data The received data.
     */
    fun onLiveDataReceived(data: PMP4Data)
}
