/*
 * Maps each UiState to a NavigationScreen destination that carries the id of the state's route.
 */
package com.veltato.bike.ui.navigator.gpx.editroute

import kotlinx.coroutines.flow.FlowCollector

class HandleOnClickBeginRouteMapCollector(
    private val collector: FlowCollector<EditRouteViewModel.UiDestination.NavigationScreen>,
):FlowCollector<EditRouteViewModel.UiState> {
    override suspend fun emit(value: EditRouteViewModel.UiState) {
        // A null route throws here. HandleOnClickBeginRouteFilterCollector drops such states when
        // it runs before this collector.
        val routeId = value.route!!.id
        // forward
        collector.emit(
            EditRouteViewModel.UiDestination
                .NavigationScreen(
                    routeId = routeId,
                ),
        )
    }
}
