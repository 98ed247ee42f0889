/*
 * Gson fills this reply by reflection from the listed JSON keys, and @Keep stops shrinking from
 * renaming them; every field is nullable, so a missing key leaves null.
 */
package com.veltato.bike.data.remote.entity.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CreateNavigatorLicenseResponse(

    @SerializedName("vid")
    val vid: String?,

    @SerializedName("model")
    val model: String?,

    @SerializedName("brand")
    val brand: String?,

    @SerializedName("ts")
    val ts: Long?,

    @SerializedName("exp")
    val exp: Long?,

    @SerializedName("status")
    val status: String?
)
