package com.veltato.bike.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * Answer of a token endpoint that takes a DefaultAuthRequest.
 */
data class DefaultAuthResponse(
    @SerializedName("token")
    val token: String?
)
