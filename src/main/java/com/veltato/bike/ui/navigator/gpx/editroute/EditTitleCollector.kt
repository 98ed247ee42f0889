/*
 * Passes downstream only values that are EditTitle actions and silently drops all others,
 * including null.
 */
package com.veltato.bike.ui.navigator.gpx.editroute

import kotlinx.coroutines.flow.FlowCollector

class EditTitleCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        if (value is EditRouteViewModel.UiAction.EditTitle) {
            // The cast is unchecked, so T should match EditTitle.
            downstream.emit(value as T)
        }
    }
}
