/*
 * Room entity for navigator license rows, keyed by the vehicle and user pair. The column
 * vehicleId, which the key names, comes from vid.
 */
package com.veltato.bike.database.entities

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity

@Keep
@Entity(tableName = "navigator_licenses", primaryKeys = ["vehicleId", "userId"])
data class NavigatorLicenseEntity(
    val _id: String?,
    val userId: String,
    @ColumnInfo(name = "vehicleId") val vid: String,
    val ts: Long,
    val exp: Long,
    val brand: String,
    val model: String,
    val status: String,
)
