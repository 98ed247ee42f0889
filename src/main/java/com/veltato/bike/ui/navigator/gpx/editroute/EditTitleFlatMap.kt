/*
 * Expands an EditTitle action into the flow from handleEditTitleAction and relays all its values
 * to the collector.
 */
package com.veltato.bike.ui.navigator.gpx.editroute

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun EditRouteViewModel.editTitleFlatMap(
    collector: FlowCollector<Any?>,
    it: Any?,
) {
    val action = it as EditRouteViewModel.UiAction.EditTitle
    val flow = handleEditTitleAction(action)
    // emitAll returns only after that flow completes.
    collector.emitAll(flow)
}
