/*
 * Room queries for corner-by-corner settings. The read queries only return rows whose vehicle_vin
 * equals the passed userId, and one also filters by circuit; deletes go by primary key.
 */
package com.veltato.bike.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.veltato.bike.database.entities.CornerByCornerSettingEntity

@Dao
abstract class CornerByCornerSettingDao : BaseDao<CornerByCornerSettingEntity>() {

    @Query("SELECT * FROM corner_by_corner_setting where vehicle_vin = :userId")
    abstract suspend fun getAll(userId: String): List<CornerByCornerSettingEntity>

    /**
     * Grouping by the primary key keeps every row; results run oldest created_at first.
     */
    @Query("SELECT * FROM corner_by_corner_setting WHERE circuit_id = :circuitId AND vehicle_vin = :userId group by id order by created_at")
    abstract suspend fun getById(circuitId: String, userId: String): List<CornerByCornerSettingEntity>

    @Query("DELETE FROM corner_by_corner_setting WHERE id = :id")
    abstract suspend fun deleteById(id: String)
}
