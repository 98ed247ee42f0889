package com.veltato.bike.ui.navigator.main

import kotlinx.coroutines.flow.FlowCollector

// Passes on only states that have a route while navigation is idle.
internal class BindStateIdleCollector(
    private val collector: FlowCollector<GpxNavigatorViewModel.UiState>,
) : FlowCollector<GpxNavigatorViewModel.UiState> {

    override suspend fun emit(value: GpxNavigatorViewModel.UiState) {
        // A null navigationStatus counts as not idle, so that state is dropped.
        if (value.route != null && value.navigationStatus?.isIdle == true) {
            collector.emit(value)
        }
    }
}
