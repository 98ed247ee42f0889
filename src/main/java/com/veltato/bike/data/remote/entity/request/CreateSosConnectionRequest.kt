/*
 * Request body for adding an SOS contact; Gson serializes each property under its annotated JSON
 * key.
 */
package com.veltato.bike.data.remote.entity.request

import com.google.gson.annotations.SerializedName

data class CreateSosConnectionRequest(
    @SerializedName("recipientEmailAddress")
    val email: String?,

    @SerializedName("recipientFirstName")
    val firstName: String?,

    @SerializedName("recipientLastName")
    val lastName: String?,

    @SerializedName("recipientPhone")
    val phone: String? = null,

    @SerializedName("recipientRelationship")
    val relationship: String? = null,

    @SerializedName("primaryContact")
    val primaryContact: Boolean? = null,
)
