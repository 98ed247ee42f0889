package com.veltato.bike.ui.navigator.main

import kotlinx.coroutines.flow.FlowCollector

// Passes on only states that have a route while navigation is pausing.
internal class BindStatePausingCollector(
    private val collector: FlowCollector<GpxNavigatorViewModel.UiState>,
) : FlowCollector<GpxNavigatorViewModel.UiState> {

    override suspend fun emit(value: GpxNavigatorViewModel.UiState) {
        // A null navigationStatus is not treated as pausing, so that state is dropped.
        if (value.route != null && value.navigationStatus?.isPausing == true) {
            collector.emit(value)
        }
    }
}
