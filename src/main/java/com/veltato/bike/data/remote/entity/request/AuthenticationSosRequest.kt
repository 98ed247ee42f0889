/*
 * Builds the JSON body for SOS authentication. It holds a user id and a nested claim made of a
 * signature and a timestamp. Gson writes them under the keys userID, claim, sig and ts.
 */
package com.veltato.bike.data.remote.entity.request

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmStatic

data class AuthenticationSosRequest(

    @SerializedName("userID")
    val userId: String?,

    @SerializedName("claim")
    val claim: Claim,
) {
    companion object {
        @JvmStatic
        fun create(
            userId: String?,
            sig: String?,
            ts: Long?
        ): AuthenticationSosRequest {
            // Wraps the flat arguments into the nested shape. For example, create("u1", "abc",
            // 1000) gives userId "u1" and a claim with sig "abc" and ts 1000.
            return AuthenticationSosRequest(
                userId = userId,
                claim = Claim(
                    sig = sig,
                    ts = ts
                )
            )
        }
    }

    data class Claim(
        @SerializedName("sig")
        val sig: String?,

        @SerializedName("ts")
        val ts: Long?,
    )
}
