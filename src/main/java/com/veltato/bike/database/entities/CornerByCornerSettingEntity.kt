/*
 * Room row for one named set of settings tied to a circuit and a vehicle; the DAO filters on
 * circuit_id and vehicle_vin and sorts by created_at, while settings and version are kept as plain
 * text.
 */
package com.veltato.bike.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "corner_by_corner_setting")
data class CornerByCornerSettingEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "circuit_id") val circuitId: String,
    @ColumnInfo(name = "created_by") val createdBy: String,
    val name: String,
    @ColumnInfo(name = "vehicle_vin")val vehicleVin: String,
    val settings: String,
    @ColumnInfo(name = "vehicle_model") val vehicleModel: String,
    val version: String,
    @ColumnInfo(name = "created_at") val createdAt: Long,
    @ColumnInfo(name = "modified_at") val modifiedAt: Long,
)
