/*
 * Room reads of stored lap times: a per-circuit listing for one vin, all laps of one circuit with
 * the lowest lap_time first, and a single lap by key.
 */
package com.veltato.bike.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.veltato.bike.database.entities.VehicleLapTimeEntity

@Dao
abstract class VehicleLapTimesDao : BaseDao<VehicleLapTimeEntity>() {

    /**
     * SQLite gives one row per circuit_name here, with its columns from some row of that group,
     * sorted A to Z.
     */
    @Query("SELECT * FROM vehicle_lap_times where vin = :vin group by circuit_name order by circuit_name asc")
    abstract suspend fun getAllLapTimes(vin: String): List<VehicleLapTimeEntity>

    @Query("SELECT * FROM vehicle_lap_times where vin = :vin AND circuit_name = :circuitName ORDER BY lap_time ASC")
    abstract suspend fun getLapTimes(vin: String, circuitName: String): List<VehicleLapTimeEntity>

    @Query("SELECT * FROM vehicle_lap_times where id = :id ORDER BY lap_time ASC")
    abstract suspend fun getLapTimeById(id: String): VehicleLapTimeEntity?
}
