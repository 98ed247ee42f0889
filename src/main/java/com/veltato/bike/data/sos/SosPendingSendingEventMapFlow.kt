/*
 * Exposes a flow of id-to-event maps as a flow of event lists, one list per map, in the map's own
 * iteration order.
 */
package com.veltato.bike.data.sos

import androidx.collection.ArrayMap
import com.veltato.bike.ui.sos.model.SosEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SosPendingSendingEventMapFlow(
	private val flow: Flow<ArrayMap<String, SosEvent>>,
) : Flow<List<SosEvent>> {
	override suspend fun collect(collector: FlowCollector<List<SosEvent>>) =
		flow.collect(SosPendingSendingEventMapCollector(collector))
}
