/*
 * Holds a named collection of per-point settings saved for one circuit and vehicle, with
 * timestamps and a flag for whether it was the last one pushed. It is parcelled field by field.
 * writeToParcel and createFromParcel must agree on the order, and the settings list is encoded as
 * a count followed by each point's own encoding.
 */
package com.veltato.bike.data.model

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

data class CornerByCornerSetting(
    val id: String = UUID.randomUUID().toString(),
    val circuitId: String,
    val createdBy: String,
    val name: String = "unnamed",
    val vehicleVin : String,
    val settings: List<CornerByCornerSettingPoint>,
    val vehicleModel: String,
    val version: String,
    val createdAt: Long = System.currentTimeMillis(),
    val modifiedAt: Long = System.currentTimeMillis(),
    val isLastSettingPushed : Boolean = false,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(circuitId)
        dest.writeString(createdBy)
        dest.writeString(name)
        dest.writeString(vehicleVin)
        // The count tells the reader how many point records to consume before it reaches
        // vehicleModel.
        dest.writeInt(settings.size)
        settings.forEach { it.writeToParcel(dest,flags) }
        dest.writeString(vehicleModel)
        dest.writeString(version)
        dest.writeLong(createdAt)
        dest.writeLong(modifiedAt)
        dest.writeInt(if (isLastSettingPushed) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CornerByCornerSetting> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Each string is asserted non-null because the writer only writes non-null properties.
            // A Parcel in any other layout throws here.
            val id = readString()!!
            val circuitId = readString()!!
            val createdBy = readString()!!
            val name = readString()!!
            val vehicleVin = readString() !!
            val size = readInt()
            val settings = List(size) { CornerByCornerSettingPoint.CREATOR.createFromParcel(parcel) }
            val vehicleModel = readString()!!
            val version = readString()!!
            val createdAt = readLong()
            val modifiedAt = readLong()
            // Any non-zero int reads as true, matching the 1 or 0 that was written.
            val isLastSettingPushed = readInt() != 0
            CornerByCornerSetting(
                id, circuitId, createdBy, name,vehicleVin, settings, vehicleModel, version,
                createdAt, modifiedAt, isLastSettingPushed
            )
        }

        override fun newArray(size: Int): Array<CornerByCornerSetting?> {
            return arrayOfNulls(size)
        }
    }
}
