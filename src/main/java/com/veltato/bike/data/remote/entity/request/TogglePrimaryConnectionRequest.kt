/*
 * Request body for setting or clearing a contact's primary flag; the contact is picked by
 * recipientPhone.
 */
package com.veltato.bike.data.remote.entity.request

import com.google.gson.annotations.SerializedName

data class TogglePrimaryConnectionRequest(
    @SerializedName("recipientPhone")
    val recipientPhone: String?,

    @SerializedName("primaryContact")
    val primaryContact: Boolean,
)
