package com.veltato.bike.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A free note of a user about one vehicle.
 */
@Entity(tableName = "notes")
class Notes(@PrimaryKey var id: String, var vehicleId: String, var userId: String) {
    var text: String? = null
    var timestamp: Long = System.currentTimeMillis()
}
