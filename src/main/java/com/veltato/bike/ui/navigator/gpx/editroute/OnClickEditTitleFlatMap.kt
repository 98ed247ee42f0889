/*
 * Expands an OnClickEditTitle action into its handler flow and relays each value to the collector,
 * suspending until that flow completes.
 */
package com.veltato.bike.ui.navigator.gpx.editroute

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun EditRouteViewModel.onClickEditTitleFlatMap(
    collector: FlowCollector<Any?>,
    it: Any?,
) {
    val action = it as EditRouteViewModel.UiAction.OnClickEditTitle
    val flow = handleOnClickEditTitleAction(action)
    collector.emitAll(flow)
}
