/*
 * Reads reminders together with their related vehicle data through the ReminderWithVehicle
 * relation type, as a blocking list, as LiveData or as a Flow.
 */
package com.veltato.bike.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.veltato.bike.database.entities.Reminder
import com.veltato.bike.database.entities.ReminderWithVehicle
import kotlinx.coroutines.flow.Flow

@Dao
abstract class ReminderWithVehicleDao : BaseDao<Reminder>() {
    @Query("SELECT * FROM table_reminder WHERE userId = :userId")
    @Transaction
    abstract fun getAllWithVehicle(userId: String?): List<ReminderWithVehicle>

    @Query("SELECT * FROM table_reminder WHERE userId = :userId")
    @Transaction
    abstract fun getAllWithVehicleLive(userId: String): LiveData<List<ReminderWithVehicle>>

    @Query("SELECT * FROM table_reminder WHERE userId = :userId")
    @Transaction
    abstract fun observeAllFlow(userId: String?): Flow<List<ReminderWithVehicle>>
}
