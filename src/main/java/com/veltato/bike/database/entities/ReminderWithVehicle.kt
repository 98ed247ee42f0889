/*
 * Room result that pairs a reminder with only the name of the vehicle whose serial equals the
 * reminder's vehicleId.
 */
package com.veltato.bike.database.entities

import androidx.room.Embedded
import androidx.room.Relation

class ReminderWithVehicle {

    @Embedded
    lateinit var reminder: Reminder

    @Relation(parentColumn = "vehicleId", entityColumn = "serial", entity = Vehicle::class, projection = ["name"])
    lateinit var vehicleName: String
}
