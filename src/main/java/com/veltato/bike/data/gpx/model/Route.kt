/*
 * Holds one saved route's stats, file paths, run status and optional remaining points, and writes
 * it into an Android Parcel field by field. Only status, remainingPoints and displayOrderIndex can
 * change after construction. The companion is the Parcelable creator, formats duration and
 * distance as text, and converts between Locations and ParcelablePoints.
 */
package com.veltato.bike.data.gpx.model

import android.os.Parcel
import android.os.Parcelable

import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Location
import com.here.time.Duration
import com.veltato.bike.database.entities.ParcelablePoints

import java.util.Locale

data class Route(
    val id: String,
    val userId: String,
    val title: String?,
    val waypointCount: Int,
    val duration: Long,
    val distance: Int,
    val thumbnailPath: String?,
    val gpxPath: String?,
    var status: Status = Status.Idle,
    var remainingPoints: List<ParcelablePoints>? = null,
    var displayOrderIndex: Int = -1,
    val createdAt: Long = System.currentTimeMillis()
) : Parcelable {

    sealed class Status(val value: Int) {
        object Idle : Status(0)
        object Ongoing : Status(1)

        companion object {
            @JvmStatic
            fun convertFromValue(value: Int): Status {
                // Any value other than 1, such as an unknown 5, falls back to Idle instead of
                // failing.
                if (value == Ongoing.value) return Ongoing
                return Idle
            }
        }
    }

    /**
     * Reads fields in the exact order writeToParcel writes them, so both must change together; a
     * null id or userId makes !! throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        Status.convertFromValue(parcel.readInt()),
        readPointsList(parcel),
        parcel.readInt(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(userId)
        parcel.writeString(title)
        parcel.writeInt(waypointCount)
        parcel.writeLong(duration)
        parcel.writeInt(distance)
        parcel.writeString(thumbnailPath)
        parcel.writeString(gpxPath)
        parcel.writeInt(status.value)
        parcel.writeList(remainingPoints)
        parcel.writeInt(displayOrderIndex)
        parcel.writeLong(createdAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives Android the static field it uses to rebuild a Route.
     */
    companion object CREATOR : Parcelable.Creator<Route> {
        override fun createFromParcel(parcel: Parcel): Route {
            return Route(parcel)
        }

        override fun newArray(size: Int): Array<Route?> {
            return arrayOfNulls(size)
        }

        @JvmStatic
        fun getDurationText(duration: Duration): String {
            // toHours 2 and toMinutes 125 give "02h 05m"; leftover seconds are dropped.
            val hours = duration.toHours()
            val minutes = duration.toMinutes() % 60
            return String.format(
                Locale.getDefault(),
                "%02dh %02dm",
                hours,
                minutes
            )
        }

        @JvmStatic
        fun getDistanceText(distance: Int): String {
            // Treats distance as metres: 12345 gives 12 and 345 / 10 = 34, so "12.34 km",
            // truncated rather than rounded.
            val km = distance / 1_000
            // Two decimal places of a kilometre
            val m = distance % 1_000 / 10
            return String.format(
                Locale.getDefault(),
                "%02d.%02d km",
                km,
                m
            )
        }

        /**
         * A null list stays null in both converters rather than becoming empty.
         */
        fun getRemainingPointsAsLocations(remainingPoints: List<ParcelablePoints>?): List<Location>? {
            return remainingPoints?.map { point ->
                Location(GeoCoordinates(point.latitude, point.longitude))
            }
        }

        fun convertLocationsToParcelablePoints(locations: List<Location>?): List<ParcelablePoints>? {
            return locations?.map { location ->
                ParcelablePoints(
                    latitude = location.coordinates.latitude,
                    longitude = location.coordinates.longitude
                )
            }
        }

        @JvmStatic
        private fun readPointsList(parcel: Parcel): List<ParcelablePoints>? {
            // writeList stores -1 for a null list, else the size first; the size is peeked, then
            // the position rewound so readList reads it itself. An empty list returns empty, not
            // null.
            val start = parcel.dataPosition()
            if (parcel.readInt() < 0) return null
            parcel.setDataPosition(start)
            val list = mutableListOf<ParcelablePoints>()
            parcel.readList(list, ParcelablePoints::class.java.classLoader)
            return list
        }
    }
}
