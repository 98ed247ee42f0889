package com.veltato.bike.data.hds

import kotlinx.coroutines.flow.Flow

/**
 * Marketing contact of this installation (keyed by its push token) and its interactions.
 */
interface HDSManager {
    /** Creates or updates the contact, then records the app-installed interaction once. */
    fun createContact(): Flow<Boolean>

    /** Records that the user opened a push notification. */
    fun createNotificationViewedInteraction(): Flow<Boolean>
}
