package com.veltato.bike.database.entities

import androidx.room.Embedded

class ReminderWithVehicle {

    /**
     * Reading either lateinit field before Room fills it throws
     * UninitializedPropertyAccessException.
     */
    @Embedded
    lateinit var reminder: Reminder

    lateinit var vehicleName: String
}
