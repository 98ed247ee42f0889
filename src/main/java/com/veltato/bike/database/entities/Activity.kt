/*
 * Room entity for table_activity that records one vehicle-and-user event, such as a trip, a refill
 * or an alert. Room stores its Type through TypeConv as the enum's code string. As a
 * Synchronizable, it exposes its id, the ACTIVITIES sync type and updateTimestamp in seconds.
 */
package com.veltato.bike.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Entity(tableName = "table_activity")
data class Activity(
    @PrimaryKey var id: String,
    var vehicleId: String,
    var userId: String,
    var type: Type
) : Serializable, Synchronizable {

    var tripEarnedKm: Double = 0.0
    var tripEnergyCons: Double = 0.0
    var tripRecoveredEnergy: Double = 0.0
    var soc: Double = 0.0
    var fuelLevel: Int = 0
    var startingValue: Double = 0.0
    var updatedValue: Double = 0.0
    var avgTripFuelConsumption: Double = 0.0
    var avgTripEnergyConsumption: Double = 0.0
    var ecoLevelTrip: Double = 0.0
    var tractionControlCounter: Int? = 0
    var isAlarmOn: Boolean = false
    /**
     * Nullable, with an SQL null column default, so the value stays null until a caller sets it.
     */
    @ColumnInfo(name = "end", defaultValue = "null")
    var endTimestamp: Long? = null

    @ColumnInfo(name = "start")
    var timestamp: Long = System.currentTimeMillis()

    /**
     * Initialised from timestamp at construction, so a new row starts with equal start and update
     * times; syncTimestampSec reads this field.
     */
    var updateTimestamp: Long = timestamp

    val consumedLiters: Double
        get() {
            // Divides updatedValue by the trip average, so 30.0 / 15.0 gives 2.0; a zero or
            // negative average returns 0.0 and never divides.
            return if (avgTripFuelConsumption > 0.0) updatedValue / avgTripFuelConsumption else 0.0
        }

    enum class Type(val code: String) {
        TRIP("trip"),
        REFILLED("refill"),
        LOW_FUEL("lowFuel"),
        BATTERY_KO("batteryKO"),
        ENGINE_CHECK("engineCheck"),
        SERVICE_CHECK("serviceCheck"),
        RECHARGED("recharge"),
        LOW_SOC("lowSOC")
    }

    class TypeConv {
        @TypeConverter
        fun toString(status: Type): String {
            return status.code
        }

        @TypeConverter
        fun toType(code: String): Type? {
            // An unknown stored code yields null rather than an exception.
            return Type.values().find { it.code == code }
        }
    }

    @Ignore
    constructor(id: String, vehicleId: String, userId: String, type: Type, isAlarmOn: Boolean) : this(id, vehicleId, userId, type) {
        this.isAlarmOn = isAlarmOn
    }

    fun isTripActivity(): Boolean {
        return type == Type.TRIP
    }

    override val syncId: String get() = this.id

    override val syncType: Synchronizable.Type get() = Synchronizable.Type.ACTIVITIES

    /**
     * Integer division truncates, so 1999 ms becomes 1.
     */
    override val syncTimestampSec: Long
        get() = updateTimestamp / 1000

    fun getFormattedTimeStamp(): String {
        // Both formatters use the device's default locale, so month names follow it; the result
        // joins the date and the 24-hour time with one space.
        val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val date = Date(timestamp)
        return dateFormat.format(date) + " " + timeFormat.format(date)
    }
}
