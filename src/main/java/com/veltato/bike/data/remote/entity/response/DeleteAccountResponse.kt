package com.veltato.bike.data.remote.entity.response

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so the result can be passed through a Bundle or Intent.
 */
@Parcelize
data class DeleteAccountResponse(
    @SerializedName("user_id")
    val user_id: String,
    @SerializedName("brand")
    val brand: String,
    @SerializedName("status")
    val status: String
) : Parcelable
