/*
 * Holds a three-string reply parsed by Gson and lets it travel in an Android Parcel, written and
 * read back by hand.
 */
package com.veltato.bike.data.remote.entity.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DeleteAccountResponse(
    @SerializedName("user_id")
    val user_id: String,
    @SerializedName("brand")
    val brand: String,
    @SerializedName("status")
    val status: String
) : Parcelable {
    // Written by hand: the Parcelize compiler plugin is not available to this build.
    override fun describeContents() = 0

    /**
     * Writes user_id, brand and status in that order, and createFromParcel reads them back in the
     * same order, because a Parcel keeps values by position and not by name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(user_id)
        dest.writeString(brand)
        dest.writeString(status)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DeleteAccountResponse> {
            // Each readString must return non-null, or the !! throws while the object is being
            // rebuilt.
            override fun createFromParcel(source: Parcel) =
                DeleteAccountResponse(source.readString()!!, source.readString()!!, source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<DeleteAccountResponse>(size)
        }
    }
}
