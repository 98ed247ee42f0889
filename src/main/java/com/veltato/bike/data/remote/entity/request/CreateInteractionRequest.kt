/*
 * Describes one interaction with a contact, sent as JSON under capitalized keys. Every field is a
 * non-null String, including the UTC timestamp, which callers must format before building the
 * request.
 */
package com.veltato.bike.data.remote.entity.request

import com.google.gson.annotations.SerializedName

data class CreateInteractionRequest (

    @SerializedName("CommunicationMedium")
    val communicationMedium: String,

    @SerializedName("DeviceType")
    val deviceType: String,

    @SerializedName("InteractionContactOrigin")
    val interactionContactOrigin: String,

    @SerializedName("InteractionTimeStampUTC")
    val interactionTimeStampUTC: String,

    @SerializedName("InteractionContactId")
    val interactionContactId: String,

    @SerializedName("InteractionType")
    val interactionType: String,
)
