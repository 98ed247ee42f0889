/*
 * Room entity for table_reminder: a typed reminder for a vehicle and user, with an optional due
 * date, a done flag and notes. Room stores its Type through TypeConv as the enum's code string. As
 * a Synchronizable, it exposes its id, the REMINDERS sync type and updateTimestamp truncated to
 * seconds.
 */
package com.veltato.bike.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import java.io.Serializable

@Entity(tableName = "table_reminder")
class Reminder(
    @PrimaryKey
    var id: String,
    var vehicleId: String,
    var userId: String,
    var type: Type
) : Serializable, Synchronizable {

    var timestamp: Long = System.currentTimeMillis()

    var name: String? = null
    @ColumnInfo(defaultValue = "null")
    var dueDate: Long? = null
    var done: Boolean = false
    @ColumnInfo(defaultValue = "")
    var notes: String? = null

    /**
     * Starts equal to timestamp; syncTimestampSec reads this field.
     */
    var updateTimestamp: Long = timestamp

    enum class Type(val code: String) {
        INSURANCE("insurance"),
        MAINTENANCE("maintenance"),
        TAX("tax"),
        NAVIGATOR_LICENSE("naviLicense"),
        OTHER("other"),
    }

    fun isExpired(): Boolean {
        // A null dueDate becomes Long.MAX_VALUE and so never expires; otherwise the reminder is
        // expired only when its due date is strictly before now.
        return (dueDate ?: Long.MAX_VALUE) < System.currentTimeMillis()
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

    /**
     * Leaves out notes and both timestamps.
     */
    override fun toString(): String {
        return "id: $id, name: $name, userId: $userId, vehicleId: $vehicleId, dueDate: $dueDate, type: $type, done: $done"
    }

    override val syncId: String get() = this.id

    override val syncType: Synchronizable.Type get() = Synchronizable.Type.REMINDERS

    override val syncTimestampSec: Long
        get() = updateTimestamp / 1000
}
