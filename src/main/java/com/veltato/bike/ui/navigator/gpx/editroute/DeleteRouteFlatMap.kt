/*
 * Expands a DeleteRoute action into its handler flow and relays that flow's values to the
 * collector.
 */
package com.veltato.bike.ui.navigator.gpx.editroute

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * 删除路线
 */
suspend fun EditRouteViewModel.deleteRouteFlatMap(
    collector: FlowCollector<Any?>,
    it: Any?,
) {
    // Any other value, null included, makes this cast throw ClassCastException.
    val action = it as EditRouteViewModel.UiAction.DeleteRoute
    val deleteRouteFlow = handleDeleteRouteAction(action)
    collector.emitAll(deleteRouteFlow)
}
