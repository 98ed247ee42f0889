/*
 * Picks one event, by eventId, out of each received id-to-event map and forwards it only when
 * present.
 */
package com.veltato.bike.data.sos

import androidx.collection.ArrayMap
import com.veltato.bike.ui.sos.model.SosEvent
import kotlinx.coroutines.flow.FlowCollector

internal class SosReceivingEventNotNullCollector(
	private val collector: FlowCollector<SosEvent>,
	private val eventId: String?,
) : FlowCollector<ArrayMap<String, SosEvent>> {
	override suspend fun emit(value: ArrayMap<String, SosEvent>) {
        // Maps lacking the id are skipped, so the same event is emitted again for every later map
        // that still holds it.
        value[eventId]?.let { collector.emit(value = it) }
    }
}
