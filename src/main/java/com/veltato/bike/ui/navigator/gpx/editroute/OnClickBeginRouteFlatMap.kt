/*
 * Casts the value to OnClickBeginRoute, gets its flow from handleOnClickBeginRouteAction and emits
 * all of that flow's values downstream.
 */
package com.veltato.bike.ui.navigator.gpx.editroute

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun EditRouteViewModel.onClickBeginRouteFlatMap(
    collector: FlowCollector<Any?>,
    it: Any?,
) {
    val action = it as EditRouteViewModel.UiAction.OnClickBeginRoute
    val flow = handleOnClickBeginRouteAction(action)
    collector.emitAll(flow)
}
