/*
 * Holds the fields for creating a contact, each serialized by Gson under a capitalized key. Every
 * field is a non-null String, including the last-change UTC date-time, so callers must format it
 * as text first.
 */
package com.veltato.bike.data.remote.entity.request

import com.google.gson.annotations.SerializedName

data class CreateContactRequest (

    @SerializedName("ContactID")
    val contactID: String,

    @SerializedName("ContactOrigin")
    val contactOrigin: String,

    @SerializedName("Language")
    val language: String,

    @SerializedName("FirstName")
    val firstName: String,

    @SerializedName("Country")
    val country: String,

    @SerializedName("LastName")
    val lastName: String,

    @SerializedName("EmailAddress")
    val emailAddress: String,

    @SerializedName("OriginDataLastChgUTCDateTime")
    val originDataLastChgUTCDateTime: String,
)
