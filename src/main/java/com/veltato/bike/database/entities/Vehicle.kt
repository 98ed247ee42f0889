/*
 * Keeps one row per vehicle and user in the Room table "Vehicle", keyed by serial and userId, with
 * nullable details that callers set after construction. Equality and the Synchronizable members
 * rest only on the key fields and the update time. Companion helpers convert between a serial and
 * a colon-separated Bluetooth address.
 */
package com.veltato.bike.database.entities

import androidx.room.Entity
import java.io.Serializable

import kotlin.collections.joinToString
import kotlin.text.chunked
import kotlin.text.isBlank
import kotlin.text.contains
import kotlin.text.replace

@Entity(tableName = "Vehicle", primaryKeys = ["serial", "userId"])
data class Vehicle(var serial: String,

                   var userId: String
) : Serializable, Synchronizable {

    var name: String? = null

    var totalMileage: Double? = null

    var fuelLevel: Int? = null

    var imageFileName: String? = null

    var registrationImageFileName: String? = null

    var modelYear: String? = null

    var vin: String? = null

    var realVin: String? = null

    var model: String? = null

    var modelId: String? = null

    var dbs: Int? = null

    var hasNavigator: Boolean? = null

    var isBTPaired: Boolean = false

    var lastServiceKm: Double? = null

    var lastServiceDate: Long? = null

    var totalEvaluation: Double? = null

    var isImperialDistance: Boolean = false

    var isImperialTemperature: Boolean = false

    var batteryLevel: Double? = null

    var soc: Double? = null

    var batteryCapacity: Double? = null

    var lastDateForCharge: Double? = null

    var chargesNumber: Int? = null

    var engine: String? = null

    var engineAlarm: Int? = null

    /**
     * Milliseconds since the epoch, set when the instance is created; syncTimestampSec derives its
     * value from it.
     */
    var updateTimestamp: Long = System.currentTimeMillis()

    override fun toString() = name ?: ""

    fun toStringExtended(): String {
        return "serial: $serial, userId; $userId, name: $name, isPaired: $isBTPaired, totalMileage: $totalMileage"
    }

    // Synchronizable interface
    override val syncId get() = serial

    override val syncType get() = Synchronizable.Type.VEHICLES

    /**
     * Integer division truncates, so 12999 ms becomes 12 s.
     */
    override val syncTimestampSec get() = updateTimestamp / 1000

    /**
     * Only the two primary-key fields count, so two instances with different names or mileage
     * still compare equal. hashCode below mixes the same two fields, which keeps hashed
     * collections consistent with this check.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Vehicle) return false
        if (serial != other.serial) return false
        if (userId != other.userId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = serial.hashCode()
        result = 31 * result + userId.hashCode()
        return result
    }

    companion object {
        /**
         * Drops the first four characters and joins the rest in pairs with colons, so
         * "3000AABBCCDDEEFF" gives "AA:BB:CC:DD:EE:FF"; blank or odd-length input is returned
         * unchanged.
         */
        @JvmStatic
        fun convertSerialNumberToBluetoothAddress(serial: String): String {
            // Only convert properly formatted serial numbers
            return if (serial.isBlank() || serial.length % 2 != 0) serial
            else serial.substring(4).chunked(2).joinToString(":")
        }

        /**
         * Inverse of the helper above: strips the colons and prefixes "3000", so
         * "AA:BB:CC:DD:EE:FF" gives "3000AABBCCDDEEFF". Blank input, or input without a colon,
         * comes back as is.
         */
        @JvmStatic
        fun convertBluetoothAddressToSerialNumber(bluetoothAddress: String): String {
            return if (bluetoothAddress.isBlank() || !bluetoothAddress.contains(":")) bluetoothAddress
            else "3000" + bluetoothAddress.replace(":", "")
        }
    }
}
