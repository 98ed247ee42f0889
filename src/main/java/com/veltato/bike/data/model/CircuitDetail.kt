/*
 * Parcelable full circuit data: ordered waypoints plus heading, numeric type and version string.
 */
package com.veltato.bike.data.model

import android.os.Parcel
import android.os.Parcelable

data class CircuitDetail(
    val id: String,
    val name: String,
    val type: Int,
    val waypoints: List<CircuitWaypoint>,
    val heading: Double,
    val version: String
) : Parcelable {
    // Written by hand: the Parcelize compiler plugin is not available to this build.
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(type)
        dest.writeTypedList(waypoints)
        dest.writeDouble(heading)
        dest.writeString(version)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CircuitDetail> {
            override fun createFromParcel(source: Parcel) = CircuitDetail(
                id = source.readString()!!,
                name = source.readString()!!,
                type = source.readInt(),
                waypoints = source.createTypedArrayList(CircuitWaypoint.CREATOR)!!,
                heading = source.readDouble(),
                version = source.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<CircuitDetail>(size)
        }
    }
}
