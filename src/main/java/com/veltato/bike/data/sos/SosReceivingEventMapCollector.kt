/*
 * Turns each id-to-event map of received events into a list of its events, with the keys left out.
 */
package com.veltato.bike.data.sos

import androidx.collection.ArrayMap
import com.veltato.bike.ui.sos.model.SosEvent
import kotlinx.coroutines.flow.FlowCollector

internal class SosReceivingEventMapCollector(
	private val collector: FlowCollector<List<SosEvent>>,
) : FlowCollector<ArrayMap<String, SosEvent>> {
	override suspend fun emit(value: ArrayMap<String, SosEvent>) {
        // The list is a fresh copy, and an empty map produces an empty list that is still emitted.
        collector.emit(value = value.values.toList())
    }
}
