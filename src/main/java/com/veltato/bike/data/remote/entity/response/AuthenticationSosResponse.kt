package com.veltato.bike.data.remote.entity.response

import com.google.gson.annotations.SerializedName

/**
 * Token of the SOS server, stored in PersistentPreferences.sosAuthToken.
 */
data class AuthenticationSosResponse(
    @SerializedName("token")
    val token: String?
)
