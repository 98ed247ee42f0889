/*
 * Parcelable circuit summary; unless passed in, each instance gets a fresh random UUID id, the
 * current time as lastUpdated, and needUpdate set to true, its only mutable field.
 */
package com.veltato.bike.data.model

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

data class Circuit(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val thumbnail: String,
    val country: String,
    val latitude: Double,
    val longitude: Double,
    val flag: String,
    val lastUpdated: Long = System.currentTimeMillis(),
    val version: String,
    var needUpdate: Boolean = true
) : Parcelable {
    // Written by hand: the Parcelize compiler plugin is not available to this build.
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(listOf(id, name, thumbnail, country, flag, version))
        dest.writeDoubleArray(doubleArrayOf(latitude, longitude))
        dest.writeLong(lastUpdated)
        dest.writeInt(if (needUpdate) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Circuit> {
            override fun createFromParcel(source: Parcel): Circuit {
                val texts = source.createStringArrayList()!!
                val position = source.createDoubleArray()!!
                return Circuit(
                    id = texts[0], name = texts[1], thumbnail = texts[2], country = texts[3],
                    latitude = position[0], longitude = position[1], flag = texts[4],
                    lastUpdated = source.readLong(), version = texts[5], needUpdate = source.readInt() != 0
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<Circuit>(size)
        }
    }
}
