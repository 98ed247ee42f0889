/*
 * Request body pairing a brand and user with a nested claim; Gson writes userId under the JSON key
 * "userID".
 */
package com.veltato.bike.data.model.request

import com.google.gson.annotations.SerializedName

data class UnlockAuthRequest(
    val brand: String,
    @SerializedName("userID") val userId: String,
    val claim: Claim
) {
    data class Claim(
        val sig: String,
        val ts: String
    )
}
