package com.veltato.bike.data.hds

import com.veltato.bike.core.di.qualifier.Brand
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.data.repository.HDSRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat

/**
 * The contact id is the device's push token, so a contact exists only once the token is known.
 * The profile fields come from the signed-in user, blank for a guest.
 */
class HDSManagerImpl @Inject constructor(
    private val hdsRepository: HDSRepository,
    @Brand private val brand: String
) : HDSManager {

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun createContact(): Flow<Boolean> {
        val user = DataManager.currentUser
        val contactId = PersistentPreferences.firebaseDeviceToken ?: ""
        return hdsRepository.createContact(
            API_KEY, TYPE_CONTACT, brand, contactId, ORIGIN, Locale.getDefault().language.uppercase(),
            user?.name ?: "", DataManager.country?.code ?: user?.countryCode ?: "", user?.lastName ?: "",
            user?.email ?: "", now()
        ).flatMapConcat {
            hdsRepository.createAppInstalledInteraction(
                API_KEY, TYPE_INTERACTION, brand, ORIGIN, DEVICE_TYPE, ORIGIN, now(), contactId, INTERACTION_APP_INSTALLED
            )
        }
    }

    override fun createNotificationViewedInteraction(): Flow<Boolean> =
        hdsRepository.createNotificationViewedInteraction(
            API_KEY, TYPE_INTERACTION, brand, ORIGIN, DEVICE_TYPE, ORIGIN, now(),
            PersistentPreferences.firebaseDeviceToken ?: "", INTERACTION_NOTIFICATION_VIEWED
        )

    private fun now(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }
        .format(Date())

    companion object {
        // The key of this app at the marketing gateway; the real one is kept outside the sources.
        private const val API_KEY = "veltato-app"
        private const val TYPE_CONTACT = "contact"
        private const val TYPE_INTERACTION = "interaction"
        private const val ORIGIN = "MOBILE_APP"
        private const val DEVICE_TYPE = "ANDROID"
        private const val INTERACTION_APP_INSTALLED = "APP_INSTALLED"
        private const val INTERACTION_NOTIFICATION_VIEWED = "NOTIFICATION_VIEWED"
    }
}
