/*
 * For each Boolean item, declines the given connection locally via the manager's repository, then
 * emits Unit to the wrapped collector.
 */
package com.veltato.bike.data.sos

import com.veltato.bike.ui.sos.model.SosConnection
import kotlinx.coroutines.flow.FlowCollector

class DeclineConnectionCollector(
	private val collector: FlowCollector<Unit>,
	private val manager: SosManagerImpl,
	private val connection: SosConnection
) : FlowCollector<Any?> {
	override suspend fun emit(sos: Any?) {
		sos as Boolean
		manager.sosRepository.declineConnectionLocal(connection).also {
			collector.emit(Unit)
		}
	}
}
