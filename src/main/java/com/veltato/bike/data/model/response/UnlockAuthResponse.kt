package com.veltato.bike.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * Token of the paid-feature server, sent as Bearer on the next calls.
 */
data class UnlockAuthResponse(
    @SerializedName("token")
    val token: String?
)
