/*
 * Wraps an upstream flow so each emitted connection is inserted locally through the manager's
 * repository, followed by one Unit.
 */
package com.veltato.bike.data.sos

import com.veltato.bike.ui.sos.model.SosConnection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AddConnectionFlow(
	private val upstream: Flow<*>,
	private val manager: SosManagerImpl,
) : Flow<Unit> {
	override suspend fun collect(collector: FlowCollector<Unit>) {
		upstream.collect(object : FlowCollector<Any?> {
			override suspend fun emit(sos: Any?) {
				// Items that are not SosConnection throw ClassCastException.
				sos as SosConnection
				manager.sosRepository.insertConnectionLocal(sos).also {
					collector.emit(Unit)
				}
			}
		})
	}
}
