/*
 * Filters GpxNavigatorViewModel UiState through BindStatePausingCollector; each collect
 * re-collects upstream, and states failing the route-and-pausing check are dropped, null
 * navigationStatus included.
 */
package com.veltato.bike.ui.navigator.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BindStatePausingFlow(private val upstream: Flow<GpxNavigatorViewModel.UiState>) :
    Flow<GpxNavigatorViewModel.UiState> {

    override suspend fun collect(collector: FlowCollector<GpxNavigatorViewModel.UiState>) {
        upstream.collect(BindStatePausingCollector(collector))
    }
}
