/*
 * For each fetched list of connections, stores it in the local repository and then emits Unit
 * downstream.
 */
package com.veltato.bike.data.sos

import com.veltato.bike.ui.sos.model.SosConnection
import kotlinx.coroutines.flow.FlowCollector

internal class GetConnectionsMapCollector(
	private val collector: FlowCollector<Unit>,
	private val impl: SosManagerImpl,
) : FlowCollector<List<SosConnection>> {
	override suspend fun emit(value: List<SosConnection>) {
        // An empty list is still passed to the repository and still produces one Unit.
        impl.sosRepository.insertConnectionsLocal(sosConnections = value)
        collector.emit(value = Unit)
    }
}
