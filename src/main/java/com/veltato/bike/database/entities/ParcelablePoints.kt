/*
 * Passes a latitude and longitude pair through an Android Parcel.
 */
package com.veltato.bike.database.entities

import android.os.Parcel
import android.os.Parcelable

data class ParcelablePoints(val latitude: Double, val longitude: Double) : Parcelable {
    // Written by hand: the Parcelize compiler plugin is not available to this build.
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ParcelablePoints> {
            // Kotlin evaluates arguments left to right, so the first read becomes latitude; this
            // matches the write order in writeToParcel, and the two must change together.
            override fun createFromParcel(source: Parcel) = ParcelablePoints(source.readDouble(), source.readDouble())
            override fun newArray(size: Int) = arrayOfNulls<ParcelablePoints>(size)
        }
    }
}
