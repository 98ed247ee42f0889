/*
 * Forwards a value downstream only when it is a GpxNavigatorViewModel.UiAction.OnBackPressed; any
 * other value, null included, is dropped without error.
 */
package com.veltato.bike.ui.navigator.main

import kotlinx.coroutines.flow.FlowCollector

class GpxNavigatorViewModelSpecialInlinedFilterIsInstance72<T>(
    private val downstream: FlowCollector<Any>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is GpxNavigatorViewModel.UiAction.OnBackPressed) { downstream.emit(value) }
    }
}
