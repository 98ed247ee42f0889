/*
 * Cold Flow<Unit> that runs DeleteRequestMapCollector on each upstream Boolean, so each result
 * triggers a local delete before downstream sees it.
 */
package com.veltato.bike.data.sos

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DeleteRequestMapFlow(
	private val flow: Flow<Boolean>,
	private val impl: SosManagerImpl,
	private val connectionId: String?,
) : Flow<Unit> {
	override suspend fun collect(collector: FlowCollector<Unit>) =
		flow.collect(DeleteRequestMapCollector(collector, impl, connectionId))
}
