/*
 * Forwards only OnClickEditTitle actions to the downstream collector; values of any other type,
 * and null, are silently dropped.
 */
package com.veltato.bike.ui.navigator.gpx.editroute

import kotlinx.coroutines.flow.FlowCollector

class OnClickEditTitleCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        if (value is EditRouteViewModel.UiAction.OnClickEditTitle) {
            downstream.emit(value as T)
        }
    }
}
