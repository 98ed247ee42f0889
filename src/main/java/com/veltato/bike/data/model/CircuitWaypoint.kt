/*
 * Carries one circuit waypoint across Android Parcel boundaries: an optional type, name and
 * heading plus a required latitude and longitude. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, because a Parcel has no field names. CREATOR relies on that
 * order to rebuild an equal instance.
 */
package com.veltato.bike.data.model

import android.os.Parcel
import android.os.Parcelable

data class CircuitWaypoint(
    val type : Int?,
    val name : String?,
    val heading : Double?,
    val lat : Double,
    val long: Double

) : Parcelable {
    // Nullable values are preceded by a presence flag (0 = null, 1 = value follows)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(type)
        }
        // Parcel.writeString accepts null, so name needs no presence flag, unlike type and
        // heading.
        parcel.writeString(name)
        if (heading == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(heading)
        }
        // Latitude and longitude are non-null and always written last, so the constructor reads
        // them without a flag.
        parcel.writeDouble(lat)
        parcel.writeDouble(long)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CircuitWaypoint> {
        override fun createFromParcel(parcel: Parcel): CircuitWaypoint {
            return CircuitWaypoint(parcel)
        }

        override fun newArray(size: Int): Array<CircuitWaypoint?> {
            return arrayOfNulls(size)
        }
    }

}
