/*
 * Request body for creating an SOS user profile; Gson writes each nullable property under its
 * annotated JSON key.
 */
package com.veltato.bike.data.remote.entity.request

import com.google.gson.annotations.SerializedName

data class CreateSosUserProfileRequest(
    @SerializedName("email")
    val email: String?,

    @SerializedName("fullName")
    val fullName: String?,

    @SerializedName("playerId")
    val playerId: String?,

    @SerializedName("preferredLanguage")
    val preferredLanguage: String?,
)
