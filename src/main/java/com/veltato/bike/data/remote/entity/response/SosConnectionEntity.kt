/*
 * Gson fills this SOS contact link from JSON, naming its sender and its recipient.
 */
package com.veltato.bike.data.remote.entity.response

import com.google.gson.annotations.SerializedName

/**
 * Gson does not enforce Kotlin nullability, so a missing key can leave a non-null field null;
 * status and primaryContact are var and may be changed after parsing.
 */
data class SosConnectionEntity(
    @SerializedName("id") val id: String,
    @SerializedName("senderEmailAddress") val senderEmailAddress: String,
    @SerializedName("senderFirstName") val senderFirstName: String,
    @SerializedName("senderLastName") val senderLastName: String,
    @SerializedName("recipientEmailAddress") val recipientEmailAddress: String,
    @SerializedName("recipientFirstName") val recipientFirstName: String,
    @SerializedName("recipientLastName") val recipientLastName: String,
    @SerializedName("recipientPhone") val recipientPhone: String,
    @SerializedName("recipientRelationship") val recipientRelationship: String,
    @SerializedName("status") var status: String,
    @SerializedName("primaryContact") var primaryContact: Boolean?
)
