/*
 * Expands a ParseGpx action into the flow from handleParseGpxAction and emits all its values to
 * the collector.
 */
package com.veltato.bike.ui.navigator.gpx.editroute

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * 解析gpx文件
 */
suspend fun EditRouteViewModel.parseGpxFlatMap(
    collector: FlowCollector<Any?>,
    it: Any?,
) {
    // A value of any other type makes this cast throw.
    val action = it as EditRouteViewModel.UiAction.ParseGpx
    val parseGpxFlow = handleParseGpxAction(action)
    collector.emitAll(parseGpxFlow)
}
