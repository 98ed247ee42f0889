/*
 * Exposes a flow of id-to-event maps of received events as a flow of event lists, one emission per
 * map.
 */
package com.veltato.bike.data.sos

import androidx.collection.ArrayMap
import com.veltato.bike.ui.sos.model.SosEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SosReceivingEventMapFlow(
	private val flow: Flow<ArrayMap<String, SosEvent>>,
) : Flow<List<SosEvent>> {
	override suspend fun collect(collector: FlowCollector<List<SosEvent>>) =
		flow.collect(SosReceivingEventMapCollector(collector))
}
