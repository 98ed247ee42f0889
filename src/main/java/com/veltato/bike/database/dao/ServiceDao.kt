/*
 * Room access to service plan rows, read per user as LiveData or per user and vehicle as a
 * blocking list.
 */
package com.veltato.bike.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.veltato.bike.database.entities.Service

@Dao
abstract class ServiceDao : BaseDao<Service>() {
    @Query("DELETE FROM table_service_plan")
    abstract fun deleteAll()

    @Query("SELECT * FROM table_service_plan WHERE userId = :userId")
    abstract fun getAllLive(userId: String): LiveData<List<Service>>

    @Query("SELECT * FROM table_service_plan WHERE userId = :userId AND vehicleId = :vehicleId")
    abstract fun getAll(userId: String, vehicleId: String): List<Service>

    /**
     * Parameters are declared as vehicleId, userId, planId, unlike the userId-first order of
     * getAll, so positional callers must follow this order. Returns null when no row matches.
     */
    @Query("SELECT * FROM table_service_plan WHERE userId = :userId AND vehicleId = :vehicleId AND id = :planId")
    abstract fun get(vehicleId: String, userId: String, planId: String): Service?
}
