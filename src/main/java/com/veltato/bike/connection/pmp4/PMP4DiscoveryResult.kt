package com.veltato.bike.connection.pmp4

/**
 * Represents the result of a PMP4 device discovery operation.
 * It can be either a successful discovery with the device address or an error with a PMP4Error.
 */
sealed class PMP4DiscoveryResult {
    /**
     * Successful discovery result with the device address.
     *
     * @property deviceAddress The address of the discovered device.
     */
    data class Success(val deviceAddress: String) : PMP4DiscoveryResult()

    /**
     * Error during discovery with a PMP4Error.
     *
     * @property errorType The error encountered during the discovery process.
     */
    data class Error(val errorType: PMP4Error) : PMP4DiscoveryResult()
}
