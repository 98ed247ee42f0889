/*
 * Turns each id-to-event map of pending sending events into a plain list of its events, dropping
 * the keys.
 */
package com.veltato.bike.data.sos

import androidx.collection.ArrayMap
import com.veltato.bike.ui.sos.model.SosEvent
import kotlinx.coroutines.flow.FlowCollector

internal class SosPendingSendingEventMapCollector(
	private val collector: FlowCollector<List<SosEvent>>,
) : FlowCollector<ArrayMap<String, SosEvent>> {
	override suspend fun emit(value: ArrayMap<String, SosEvent>) =
		collector.emit(value.values.toList())
}
