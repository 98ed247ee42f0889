/*
 * Defines the Room row for a saved route and stores its remainingPoints list in one text column:
 * the nested converter serializes the list to JSON with Gson on write and parses it back on read.
 */
package com.veltato.bike.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

@Entity(tableName = DefaultEntity.TABLE_ROUTE)
data class RouteEntity(
    @PrimaryKey @ColumnInfo(name = "id") val _id: String,
    val userId: String,
    val title: String?,
    val waypointCount: Int,
    val duration: Long,
    val distance: Int,
    val thumbnailPath: String?,
    val gpxPath: String?,
    val status: Int,
    @TypeConverters(PointConverter::class)
    @ColumnInfo(name = "remainingPoints") val remainingPoints: List<ParcelablePoints>?,
    @ColumnInfo(name = "displayOrder") val displayOrderIndex: Int,
    val createdAt: Long
) {
    class PointConverter {
        @TypeConverter
        fun fromList(value: List<ParcelablePoints>?): String? {
            if (value == null) {
                return null
            }

            val gson = Gson()
            return gson.toJson(value)
        }

        @TypeConverter
        fun toList(value: String?): List<ParcelablePoints>? {
            if (value == null) {
                return null
            }

            val gson = Gson()
            // Parsing goes through an array type token and then toList, so the element type stays
            // known at runtime despite generic erasure.
            val type = object : TypeToken<Array<ParcelablePoints>>() {}.type

            return gson.fromJson<Array<ParcelablePoints>>(value, type).toList()
        }
    }
}
