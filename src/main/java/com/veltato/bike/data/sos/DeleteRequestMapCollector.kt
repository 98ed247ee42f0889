/*
 * For each Boolean received, deletes one connection from the local repository and then signals
 * Unit downstream.
 */
package com.veltato.bike.data.sos

import kotlinx.coroutines.flow.FlowCollector

internal class DeleteRequestMapCollector(
	private val collector: FlowCollector<Unit>,
	private val impl: SosManagerImpl,
	private val connectionId: String?,
) : FlowCollector<Boolean> {
	override suspend fun emit(value: Boolean) {
        // Runs whether the value is true or false; a null connectionId makes the !! throw before
        // anything is emitted.
        impl.sosRepository.deleteConnectionLocal(connectionId = connectionId!!)
        collector.emit(value = Unit)
    }
}
