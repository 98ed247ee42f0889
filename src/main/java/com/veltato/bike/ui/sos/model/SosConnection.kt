/*
 * Models one SOS link between a sender and a recipient, carried between Android components as a
 * Parcelable and stored through SosConnectionEntity. The status string is mapped to a Status
 * object on every inbound path (entity, parcel) and back to its value on every outbound path.
 * isContact and isRequest classify the link against the current user's email: sent by them, or
 * addressed to them and not declined.
 */
package com.veltato.bike.ui.sos.model

import android.os.Parcel
import android.os.Parcelable
import com.veltato.bike.database.entities.SosConnectionEntity

data class SosConnection(
    var id: String?,
    var senderName: String?,
    var senderEmail: String?,
    var recipientName: String?,
    var recipientEmail: String?,
    var recipientPhone: String?,
    var recipientRelationship: String?,
    var status: Status,
    var primaryContact: Boolean?
) : Parcelable {

    val isAccepted: Boolean
        get() = status == Status.Accepted

    val isPending: Boolean
        get() = status == Status.Pending

    /**
     * Closed set of three singleton states; equality compares the string value, so two Status
     * instances with the same value are equal.
     */
    abstract class Status private constructor(val value: String) {
        companion object {
            @JvmStatic
            fun convertFromValue(value: String?): Status {
                return when (value) {
                    Accepted.value -> Accepted
                    Declined.value -> Declined
                    else -> Pending
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            return if (other is Status) {
                value == other.value
            } else {
                super.equals(other)
            }
        }

        object Pending : Status("PENDING")
        object Declined : Status("DECLINED")
        object Accepted : Status("ACCEPTED")
    }

    companion object CREATOR : Parcelable.Creator<SosConnection> {
        override fun createFromParcel(parcel: Parcel): SosConnection {
            return SosConnection(parcel)
        }

        override fun newArray(size: Int): Array<SosConnection?> {
            return arrayOfNulls(size)
        }

        fun convertFromDatabaseEntity(entity: SosConnectionEntity): SosConnection {
            return SosConnection(
                id = entity.id,
                senderName = entity.senderName,
                senderEmail = entity.senderEmail,
                recipientName = entity.recipientName,
                recipientEmail = entity.recipientEmail,
                recipientPhone = entity.recipientPhone,
                recipientRelationship = entity.recipientRelationship,
                status = Status.convertFromValue(entity.status),
                primaryContact = entity.primaryContact
            )
        }

        /**
         * Requires id, senderName, senderEmail, recipientName and recipientEmail to be non-null; a
         * null in any of them throws NullPointerException through !!.
         */
        fun convertToDatabaseEntity(sosConnection: SosConnection): SosConnectionEntity {
            return SosConnectionEntity(
                id = sosConnection.id!!,
                senderName = sosConnection.senderName!!,
                senderEmail = sosConnection.senderEmail!!,
                recipientName = sosConnection.recipientName!!,
                recipientEmail = sosConnection.recipientEmail!!,
                recipientPhone = sosConnection.recipientPhone,
                recipientRelationship = sosConnection.recipientRelationship,
                status = sosConnection.status.value,
                primaryContact = sosConnection.primaryContact
            )
        }
    }

    /**
     * Reads fields in the exact order writeToParcel writes them, so changing one order without the
     * other shifts every later field. A null primaryContact was written as 0, so it comes back as
     * false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        Status.convertFromValue(parcel.readString()),
        parcel.readInt() == 1
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(senderName)
        parcel.writeString(senderEmail)
        parcel.writeString(recipientName)
        parcel.writeString(recipientEmail)
        parcel.writeString(recipientPhone)
        parcel.writeString(recipientRelationship)
        parcel.writeString(status.value)
        parcel.writeInt(if (primaryContact == true) 1 else 0)
    }

    /**
     * True when the current user sent the link; a null email never matches, even if senderEmail is
     * also null.
     */
    fun isContact(currentUserEmail: String?): Boolean {
        return currentUserEmail != null && senderEmail == currentUserEmail
    }

    fun isRequest(currentUserEmail: String?): Boolean {
        // True only for the recipient of a pending or accepted link; a declined link returns
        // false.
        return currentUserEmail != null && recipientEmail == currentUserEmail && (isAccepted || isPending)
    }

    override fun describeContents(): Int {
        return 0
    }
}
