/*
 * Wraps an upstream flow so each item triggers a local accept of the given connection, then one
 * Unit emission.
 */
package com.veltato.bike.data.sos

import com.veltato.bike.ui.sos.model.SosConnection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AcceptConnectionFlow(
	private val upstream: Flow<*>,
	private val manager: SosManagerImpl,
	private val connection: SosConnection,
) : Flow<Unit> {
	override suspend fun collect(collector: FlowCollector<Unit>) {
		upstream.collect(object : FlowCollector<Any?> {
			override suspend fun emit(sos: Any?) {
				// Non-Boolean upstream items throw ClassCastException and end collection.
				sos as Boolean
				manager.sosRepository.acceptConnectionLocal(connection).also {
					collector.emit(Unit)
				}
			}
		})
	}
}
