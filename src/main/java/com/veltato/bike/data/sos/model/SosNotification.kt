/*
 * Carries one SOS notification payload: its kind, optional rider details, a position and a
 * timestamp. It can be passed between Android components as a Parcelable. Its Type is parsed from
 * a raw string by convertFromValue, which tests the AddContact, RemoveContact and FeedbackContact
 * markers in that order. Null or unmatched input falls back to Fall.
 */
package com.veltato.bike.data.sos.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class SosNotification(
    val type: Type,
    val riderName: String? = null,
    val riderEmail: String? = null,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val createdAt: Date? = null,
) : Parcelable {

    fun isFallEvent(): Boolean = type is Type.Fall

    fun isAddContact(): Boolean = type is Type.AddContact

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so reordering either side
     * shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        type = Type.convertFromValue(parcel.readString()),
        riderName = parcel.readString(),
        riderEmail = parcel.readString(),
        latitude = parcel.readDouble(),
        longitude = parcel.readDouble(),
        createdAt = parcel.readSerializable() as Date?,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.value)
        parcel.writeString(riderName)
        parcel.writeString(riderEmail)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        // writeSerializable also accepts a null createdAt, which the constructor reads back as
        // null.
        parcel.writeSerializable(createdAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    sealed class Type(val value: String) {
        object Fall : Type("")
        object AddContact : Type("%1%")
        object RemoveContact : Type("%2%")
        object FeedbackContact : Type("%3%")

        companion object {
            @JvmStatic
            fun convertFromValue(value: String?): Type = when {
                // Matching is a case-insensitive substring test and the first hit wins, so a value
                // containing both the AddContact and RemoveContact markers maps to AddContact.
                value?.contains(AddContact.value, ignoreCase = true) == true -> AddContact
                value?.contains(RemoveContact.value, ignoreCase = true) == true -> RemoveContact
                value?.contains(FeedbackContact.value, ignoreCase = true) == true -> FeedbackContact
                else -> Fall
            }
        }
    }

    /**
     * Android's Parcelable contract looks up a static CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SosNotification> {
        override fun createFromParcel(parcel: Parcel): SosNotification {
            return SosNotification(parcel)
        }

        override fun newArray(size: Int): Array<SosNotification?> {
            return arrayOfNulls(size)
        }
    }
}
