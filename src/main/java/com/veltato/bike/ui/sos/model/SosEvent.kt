/*
 * Holds one received SOS alert with the sender's details, location and time, passed between
 * components as a Parcelable; the two check methods tell callers whether the location and the
 * identifying fields are usable.
 */
package com.veltato.bike.ui.sos.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class SosEvent(
    val id: String,
    val senderName: String?,
    val senderEmailAddress: String?,
    val senderPhone: String? = null,
    val latitude: Double,
    val longitude: Double,
    val createdAt: Date?
) : Parcelable {

    /**
     * Null strings are read back as empty strings, so a null senderPhone or senderName does not
     * stay null after parceling; isValidSosEvent still rejects an empty name or email.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readSerializable() as Date?
    )

    fun hasValidLocation(): Boolean {
        // A zero on either axis counts as no location: latitude 0.0 with longitude 12.5 returns
        // false.
        return latitude != 0.0 && longitude != 0.0
    }

    fun isValidSosEvent(): Boolean {
        return id.isNotEmpty() && !senderName.isNullOrEmpty() && !senderEmailAddress.isNullOrEmpty() && createdAt != null
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(senderName)
        parcel.writeString(senderEmailAddress)
        parcel.writeString(senderPhone)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeSerializable(createdAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SosEvent> {
        override fun createFromParcel(parcel: Parcel): SosEvent {
            return SosEvent(parcel)
        }

        override fun newArray(size: Int): Array<SosEvent?> {
            return arrayOfNulls(size)
        }
    }
}
