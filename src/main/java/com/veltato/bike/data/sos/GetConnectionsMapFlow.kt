/*
 * Cold Flow<Unit> that saves each upstream connections list locally, through
 * GetConnectionsMapCollector, before signalling downstream.
 */
package com.veltato.bike.data.sos

import com.veltato.bike.ui.sos.model.SosConnection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GetConnectionsMapFlow(
	private val flow: Flow<List<SosConnection>>,
	private val impl: SosManagerImpl,
) : Flow<Unit> {
	override suspend fun collect(collector: FlowCollector<Unit>) =
		flow.collect(GetConnectionsMapCollector(collector, impl))
}
