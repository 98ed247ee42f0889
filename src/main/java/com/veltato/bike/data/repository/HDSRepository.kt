/*
 * Declares remote calls that record interactions and contacts; every argument is a plain String
 * and each call returns a Flow of Boolean.
 */
package com.veltato.bike.data.repository

import kotlinx.coroutines.flow.Flow

interface HDSRepository {
    /**
     * Takes the same parameters as createAppInstalledInteraction, so only the method chosen tells
     * the two apart.
     */
    fun createNotificationViewedInteraction(
        apikey: String,
        type: String,
        brand: String,
        communicationMedium: String,
        deviceType: String,
        interactionContactOrigin: String,
        interactionTimeStampUTC: String,
        interactionContactId: String,
        interactionType: String,
    ): Flow<Boolean>

    fun createAppInstalledInteraction(
        apikey: String,
        type: String,
        brand: String,
        communicationMedium: String,
        deviceType: String,
        interactionContactOrigin: String,
        interactionTimeStampUTC: String,
        interactionContactId: String,
        interactionType: String,
    ): Flow<Boolean>

    /**
     * No format is enforced here, so the caller must supply originDataLastChgUTCDateTime and the
     * other strings already formatted.
     */
    fun createContact(
        apikey: String,
        type: String,
        brand: String,
        contactID: String,
        contactOrigin: String,
        language: String,
        firstName: String,
        country: String,
        lastName: String,
        emailAddress: String,
        originDataLastChgUTCDateTime: String
    ): Flow<Boolean>
}
