/*
 * Request body for logging out an SOS profile, identified only by playerId.
 */
package com.veltato.bike.data.remote.entity.request

import com.google.gson.annotations.SerializedName

data class LogoutSosUserProfileRequest(
    @SerializedName("playerId")
    val playerId: String?,
)
