/*
 * Passes a UiState downstream only when it has a route and at least one track, and silently drops
 * every other state.
 */
package com.veltato.bike.ui.navigator.gpx.editroute

import kotlinx.coroutines.flow.FlowCollector

class HandleOnClickBeginRouteFilterCollector(
    private val collector: FlowCollector<EditRouteViewModel.UiState>,
):FlowCollector<EditRouteViewModel.UiState> {
    override suspend fun emit(value: EditRouteViewModel.UiState) {
        val route = value.route
        val tracks = value.tracks
        // For example, a state with a route but tracks = emptyList() is dropped, and so is one
        // with null tracks.
        val routeIsValid = route != null && !tracks.isNullOrEmpty()
        if (routeIsValid) {
            // forward
            collector.emit(value)
        }
    }
}
