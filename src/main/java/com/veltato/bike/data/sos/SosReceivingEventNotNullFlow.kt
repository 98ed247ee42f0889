/*
 * Narrows a flow of id-to-event maps to the single event stored under eventId, never emitting
 * null.
 */
package com.veltato.bike.data.sos

import androidx.collection.ArrayMap
import com.veltato.bike.ui.sos.model.SosEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SosReceivingEventNotNullFlow(
	private val flow: Flow<ArrayMap<String, SosEvent>>,
	private val eventId: String?,
) : Flow<SosEvent> {
	override suspend fun collect(collector: FlowCollector<SosEvent>) =
		flow.collect(SosReceivingEventNotNullCollector(collector, eventId))
}
