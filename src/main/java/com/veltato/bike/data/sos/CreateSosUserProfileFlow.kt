/*
 * For each upstream profile, starts an update of the SOS user profile with the stored fields in
 * the manager's scope and emits that launched Job downstream.
 */
package com.veltato.bike.data.sos

import com.veltato.bike.ui.sos.model.SosUserProfile
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import timber.log.Timber

class CreateSosUserProfileFlow(
	private val upstream: Flow<*>,
	private val email: String?,
	private val fullName: String?,
	private val playerId: String?,
	private val preferredLanguage: String?,
	private val manager: SosManagerImpl,
) : Flow<Job> {
	override suspend fun collect(collector: FlowCollector<Job>) {
		upstream.collect(object : FlowCollector<Any?> {
			override suspend fun emit(sos: Any?) {
				sos as SosUserProfile
				Timber.d(
					"updateSosUserProfile with param: $email - $fullName - $playerId - $preferredLanguage"
				)
				// launchIn returns at once, so the emitted Job may still be running; errors are
				// logged in catch rather than reaching the collector.
				manager.sosRepository.updateSosUserProfile(
					manager.brand,
					email,
					fullName,
					playerId,
					preferredLanguage
				).catch {
					Timber.e(it)
				}.launchIn(manager.scope).also {
					collector.emit(it)
				}

			}
		})
	}
}
