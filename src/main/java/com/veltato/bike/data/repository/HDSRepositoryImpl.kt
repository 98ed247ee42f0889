/*
 * Sends contact and interaction records to HDSApi. Each method returns a cold Flow that makes its
 * call only when collected and emits true after the call returns. Empty IDs and API errors reach
 * the collector as exceptions, and none of these flows emits false. The app-installed interaction
 * is also gated by a fresh-install check and by a one-shot flag kept in PersistentPreferences.
 */
package com.veltato.bike.data.repository

import android.content.Context
import com.elnobex.utils.isFreshInstall
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.data.remote.api.HDSApi
import com.veltato.bike.data.remote.entity.request.CreateContactRequest
import com.veltato.bike.data.remote.entity.request.CreateInteractionRequest
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import timber.log.Timber

internal class HDSRepositoryImpl @Inject constructor(
	@ApplicationContext private val context: Context,
	private val hdsApi: HDSApi
) : HDSRepository {

	override fun createContact(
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
	): Flow<Boolean> = flow {
		// An empty contactID stops the flow before any request is built, so the collector gets an
		// exception instead of a value.
		if (contactID.isEmpty()){
			Timber.e("API40 create contact failed: Empty token")
			throw Exception("Empty token")
		}

		val request = CreateContactRequest(
			contactID,
			contactOrigin,
			language,
			firstName,
			country,
			lastName,
			emailAddress,
			originDataLastChgUTCDateTime
		)
		hdsApi.createContact(apikey, type, brand, request)
		emit(true)
	}

	override fun createAppInstalledInteraction(
		apikey: String,
		type: String,
		brand: String,
		communicationMedium: String,
		deviceType: String,
		interactionContactOrigin: String,
		interactionTimeStampUTC: String,
		interactionContactId: String,
		interactionType: String
	): Flow<Boolean> = flow {
		// Skipping still emits true, so a collector cannot tell a skipped send from a completed
		// one.
		if (!context.isFreshInstall()) {
			emit(true)
			return@flow
		}

		// The interaction is only sent once, on the first installation
		if (!PersistentPreferences.isHanaOnDemandFirstInstallation) {
			emit(true)
			return@flow
		}
		Timber.d("API40 create AppInstalledInteraction")

		// The flag is cleared before the request is sent, so if createInteraction throws, later
		// collections still skip the send.
		PersistentPreferences.isHanaOnDemandFirstInstallation = false
		val request = CreateInteractionRequest(
			communicationMedium,
			deviceType,
			interactionContactOrigin,
			interactionTimeStampUTC,
			interactionContactId,
			interactionType
		)
		hdsApi.createInteraction(apikey, type, brand, request)
		emit(true)
	}

	override fun createNotificationViewedInteraction(
		apikey: String,
		type: String,
		brand: String,
		communicationMedium: String,
		deviceType: String,
		interactionContactOrigin: String,
		interactionTimeStampUTC: String,
		interactionContactId: String,
		interactionType: String
	): Flow<Boolean> = flow {
		// Same guard as createContact, but applied to interactionContactId.
		if (interactionContactId.isEmpty()){
			Timber.e("API40 create NotificationViewedInteraction failed: Empty token")
			throw Exception("Empty token")
		}
		Timber.d("API40 create NotificationViewedInteraction")

		val request = CreateInteractionRequest(
			communicationMedium,
			deviceType,
			interactionContactOrigin,
			interactionTimeStampUTC,
			interactionContactId,
			interactionType
		)
		hdsApi.createInteraction(apikey, type, brand, request)

		emit(true)
	}
}
