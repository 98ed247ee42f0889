/*
 * Gson maps the JSON keys of an SOS event response onto this data class, one @SerializedName per
 * property, covering brand, sender, recipient, location and status.
 */
package com.veltato.bike.data.remote.entity.response

import com.google.gson.annotations.SerializedName

/**
 * Only senderPhone is declared nullable, but Gson fills fields reflectively, so a String property
 * whose key is absent can still hold null at runtime.
 */
data class SosEventEntity(
    @SerializedName("brand") val brand: String,
    @SerializedName("id") val id: String,
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double,
    @SerializedName("recipientEmailAddress") val recipientEmailAddress: String,
    @SerializedName("recipientFirstName") val recipientFirstName: String,
    @SerializedName("recipientLastName") val recipientLastName: String,
    @SerializedName("recipientPhone") val recipientPhone: String,
    @SerializedName("recipientRelationship") val recipientRelationship: String,
    @SerializedName("senderEmailAddress") val senderEmailAddress: String,
    @SerializedName("senderPhone") val senderPhone: String?,
    @SerializedName("senderFirstName") val senderFirstName: String,
    @SerializedName("senderLastName") val senderLastName: String,
    @SerializedName("senderGigyaID") val senderGigyaID: String,
    @SerializedName("status") val status: String,
)
