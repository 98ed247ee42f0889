/*
 * Room row for one circuit, keyed by id; columns take the property names except detailData, which
 * is stored as detail_data.
 */
package com.veltato.bike.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "circuits")
data class CircuitEntity(
    @PrimaryKey val id: String,
    val name: String,
    val thumbnail: String,
    val country: String,
    val latitude: Double,
    val longitude: Double,
    val flag: String,
    val lastUpdated: Long,
    val version: String,

    @ColumnInfo(name = "detail_data") val detailData: String
)
