/*
 * A cold flow that deletes each Route its upstream emits and follows every deletion with a
 * DeleteRouteSuccessfullyDialog destination. Nothing runs until collect is called.
 */
package com.veltato.bike.ui.navigator.gpx.editroute

import com.veltato.bike.data.gpx.model.Route
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HandleDeleteRouteFlow(
    private val upstream: Flow<Route>,
    private val viewModel: EditRouteViewModel,
): Flow<EditRouteViewModel.UiDestination.DeleteRouteSuccessfullyDialog> {

    /**
     * Each collect subscribes to upstream again, using a fresh collector bound to this downstream.
     */
    override suspend fun collect(collector: FlowCollector<EditRouteViewModel.UiDestination.DeleteRouteSuccessfullyDialog>) {
        upstream.collect(
            HandleDeleteRouteMapCollector(
                collector,
                viewModel,
            )
        )
    }
}
