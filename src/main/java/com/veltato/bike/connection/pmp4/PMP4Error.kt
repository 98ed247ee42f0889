/*
 * Each error kind pairs a fixed integer code with a readable description, and the codes run from 0
 * through 21 in declaration order with no gaps or repeats. NO_ERROR, with code 0, stands for
 * success. This lets the command entry callback and PMP4Listener.onDeviceFound take a non-null
 * PMP4Error in every outcome instead of a nullable one. PMP4DiscoveryResult.Error and
 * PMP4Listener.onConnectionFailed pass these values on to callers. The companion lookup turns a
 * raw integer back into the matching constant.
 */
package com.veltato.bike.connection.pmp4

/**
 * Enum representing different types of errors that can occur in PMP4 operations.
 * Each error type contains a specific code and description.
 *
 * @property code Unique code representing the error type.
 * @property description Human-readable description of the error type.
 */
enum class PMP4Error(val code: Int, val description: String) {
    /**
     * Operation successful.
     * Represents a successful operation for PMP4.
     */
    NO_ERROR(0, "Operation successful"),

    /**
     * Bluetooth is disabled.
     * Indicates that the Bluetooth adapter is not enabled on the device.
     */
    BLUETOOTH_DISABLED(1, "Bluetooth is disabled"),

    /**
     * Missing necessary Bluetooth permissions.
     * Indicates that the required Bluetooth permissions are not granted.
     */
    MISSING_PERMISSION(2, "Missing necessary Bluetooth permissions"),

    /**
     * No paired device found with the specified name.
     * Indicates that no paired Bluetooth devices were found with the given name.
     */
    DEVICE_NOT_PAIRED(3, "No paired device found with the specified name"),

    /**
     * Permission denied or security exception occurred.
     * Indicates a security exception related to Bluetooth operations.
     */
    SECURITY_EXCEPTION(4, "Permission denied or security exception occurred"),

    /**
     * Failed to establish a connection with the device.
     * Indicates that the Bluetooth connection could not be established.
     */
    CONNECTION_FAILED(5, "Failed to establish a connection with the device"),

    /**
     * Bluetooth socket closed or timed out.
     * Indicates that the Bluetooth socket was closed or a timeout occurred.
     */
    SOCKET_CLOSED(6, "Bluetooth socket closed or timed out"),

    /**
     * Device is already connected to another device.
     * Indicates that the device is already connected to another Bluetooth device.
     */
    ALREADY_CONNECTED_TO_OTHER_DEVICE(7, "Device is already connected to another device"),

    /**
     * Connection attempt timed out.
     * Indicates that the Bluetooth connection attempt timed out.
     */
    CONNECTION_TIMEOUT(8, "Connection attempt timed out"),

    /**
     * Error occurred while sending the command.
     * Indicates an error occurred while sending a command.
     */
    COMMAND_ERROR(9, "Error occurred while sending the command"),

    /**
     * Timeout while waiting for a response from the device.
     * Indicates that the device did not respond within the expected time frame.
     */
    RESPONSE_TIMEOUT(10, "Timeout while waiting for a response from the device"),

    /**
     * Error occurred while processing the response.
     * Indicates an error occurred while processing the device's response.
     */
    RESPONSE_ERROR(11, "Error occurred while processing the response"),

    /**
     * Received response did not contain the expected success string.
     * Indicates that the device's response was invalid.
     */
    INVALID_RESPONSE(12, "Received response did not contain the expected success string"),

    /**
     * The specified file was not found.
     * Indicates that the requested file could not be found.
     */
    FILE_NOT_FOUND(13, "The specified file was not found"),

    /**
     * The specified file cannot be read.
     * Indicates that the requested file could not be read.
     */
    FILE_NOT_READABLE(14, "The specified file cannot be read"),

    /**
     * The specified file cannot be written.
     * Indicates that the requested file could not be written.
     */
    FILE_NOT_WRITABLE(15, "The specified file cannot be written"),

    /**
     * Failed to retrieve a file.
     * Indicates that the file transfer from the device was unsuccessful.
     */
    FILE_TRANSFER_ERROR(16, "Failed to retrieve a file"),

    /**
     * An unexpected error occurred during the operation.
     * Represents any other unexpected errors that occurred during the operation.
     */
    UNEXPECTED_ERROR(17, "An unexpected error occurred during the operation"),

    /**
     * FTP service cannot be enabled.
     * Indicates that the FTP service could not be activated on the device.
     */
    FTP_NOT_AVAILABLE(18, "FTP service cannot be enabled"),


    /**
     * Failed to stop live tracking.
     * Indicates that live tracking could not be disabled on the device.
     */
    STREAM_NOT_STOPPED(19, "Failed to stop live tracking"),

    /**
     * The DBC file is invalid.
     */
    INVALID_DBC_FILE(20, "Invalid DBC file"),

    /**
     * The VBO file cannot be converted.
     */
    VBO_CONVERSION_ERROR(21, "Failed to convert VBO file");

    /**
     * Putting the lookup in the companion lets callers write PMP4Error.fromCode(n) without holding
     * a constant, and it is the only path here from a number back to an error kind.
     */
    companion object {

        /**
         * Converts an integer code to a corresponding PMP4Error.
         *
         * @param code The integer code representing the error.
         * @return The corresponding PMP4Error or null if the code is invalid.
         */
        fun fromCode(code: Int): PMP4Error? {
            // values() returns the constants in declaration order, and firstOrNull scans them one
            // by one, returning the first whose code equals the argument. So fromCode(9) gives
            // COMMAND_ERROR, while fromCode(22) or fromCode(-1) matches nothing and gives null,
            // which callers must handle. Because the first match wins, a new constant that reuses
            // an existing code could never be returned by this lookup. values() also builds a
            // fresh array on every call.
            return PMP4Error.values().firstOrNull { it.code == code }
        }
    }
}
