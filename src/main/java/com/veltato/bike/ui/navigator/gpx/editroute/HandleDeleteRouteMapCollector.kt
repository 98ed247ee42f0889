/*
 * Deletes each received Route through the view model's routeManager, then forwards the
 * success-dialog destination downstream.
 */
package com.veltato.bike.ui.navigator.gpx.editroute

import com.veltato.bike.data.gpx.model.Route
import kotlinx.coroutines.flow.FlowCollector

class HandleDeleteRouteMapCollector(
    private val collector: FlowCollector<EditRouteViewModel.UiDestination.DeleteRouteSuccessfullyDialog>,
    private val viewModel: EditRouteViewModel,
):FlowCollector<Route> {
    override suspend fun emit(value: Route) {
        // If deletion throws, the dialog is not emitted and collection ends with that exception.
        viewModel.routeManager.deleteRoute(value)
        // forward
        collector.emit(EditRouteViewModel.UiDestination.DeleteRouteSuccessfullyDialog)
    }
}
