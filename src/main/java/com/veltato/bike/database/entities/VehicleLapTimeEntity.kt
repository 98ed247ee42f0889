/*
 * Room row for one recorded lap, linking vin, circuit_name and the setting used; lap_time drives
 * the DAO's ascending sort, and is_hidden is stored as a Boolean column.
 */
package com.veltato.bike.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "vehicle_lap_times")
data class VehicleLapTimeEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name ="circuit_name") val circuitName: String,
    @ColumnInfo(name ="setting_id") val settingId: String,
    @ColumnInfo(name ="setting_name") val settingName: String,
    val vin: String,
    @ColumnInfo(name ="lap_time") val lapTime: Long,
    val date: Long,
    @ColumnInfo(name = "is_hidden") val isHidden: Boolean
)
