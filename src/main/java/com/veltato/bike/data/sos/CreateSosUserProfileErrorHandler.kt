/*
 * Reacts to a failed profile call: on an HTTP 404 it starts creating the SOS user profile in the
 * manager's scope, otherwise ignores the error.
 */
package com.veltato.bike.data.sos

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import retrofit2.HttpException
import timber.log.Timber

class CreateSosUserProfileErrorHandler(
	private val email: String?,
	private val fullName: String?,
	private val playerId: String?,
	private val preferredLanguage: String?,
	private val manager: SosManagerImpl
) {
	suspend fun handle(e: Throwable) {
		if (e is HttpException) {
			if (e.code() == 404) {
				Timber.d(
					"createSosUserProfile with param: $email - $fullName - $playerId - $preferredLanguage"
				)
				// Creation needs non-empty email and full name; playerId and language may stay
				// null.
				if (email.isNullOrEmpty() || fullName.isNullOrEmpty())
					return
				manager.sosRepository.createSosUserProfile(
					manager.brand,
					email,
					fullName,
					playerId,
					preferredLanguage
				).catch {
					Timber.e(it)
				}.launchIn(manager.scope)
			}
		}
	}
}
