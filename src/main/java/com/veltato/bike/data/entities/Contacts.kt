package com.veltato.bike.data.entities

import com.google.gson.annotations.SerializedName

/**
 * A collection of useful links and phone numbers for the app.
 */
data class Contacts(
    /**
     * External URL where to get detailed contacts information about the organization.
     */
    @SerializedName("contacts_url")
    val contactsUrl: String,
    /**
     * Customer service phone number.
     */
    @SerializedName("customer_service_phone_number")
    val customerServicePhoneNumber: String?,
    /**
     * Roadside assistance phone number.
     */
    @SerializedName("road_assistance_phone_number")
    val roadAssistancePhoneNumber: String?,
    /**
     * International roadside assistance phone number.
     */
    @SerializedName("road_assistance_abroad_phone_number")
    val roadAssistanceAbroadPhoneNumber: String?,
)
