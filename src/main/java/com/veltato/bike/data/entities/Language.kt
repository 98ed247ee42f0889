/*
 * Pairs a language code with a manual URL that may be null, and implements java.io.Serializable.
 */
package com.veltato.bike.data.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Language(
        @SerializedName("language_code")
        val languageCode: String,
        @SerializedName("manual_url")
        val manualUrl: String?) : Serializable
