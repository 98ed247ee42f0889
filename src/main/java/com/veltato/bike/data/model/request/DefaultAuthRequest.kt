/*
 * Authentication request body for Gson, carrying a brand, a user id and a nested claim.
 */
package com.veltato.bike.data.model.request

import com.google.gson.annotations.SerializedName

/**
 * Gson writes userId under the JSON key "userID"; the other fields keep their Kotlin names.
 */
data class DefaultAuthRequest(

	val brand: String,

	@field:SerializedName("userID")
	val userId: String,

	val claim: Claim
) {
	data class Claim(

		val sig: String,

		val ts: String
	)
}
