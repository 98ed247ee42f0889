/*
 * Adapts an upstream flow of any values into a Flow<Unit>, handing each value to
 * DeclineConnectionCollector along with the manager and connection.
 */
package com.veltato.bike.data.sos

import com.veltato.bike.ui.sos.model.SosConnection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DeclineConnectionMapFlow(
	private val flow: Flow<Any?>,
	private val impl: SosManagerImpl,
	private val connection: SosConnection,
) : Flow<Unit> {
	/**
	 * Each upstream value is passed through DeclineConnectionCollector, which emits downstream.
	 */
	override suspend fun collect(collector: FlowCollector<Unit>) =
		flow.collect(DeclineConnectionCollector(collector, impl, connection))
}
