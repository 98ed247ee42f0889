/*
 * A cold flow that turns upstream (route, new title) pairs into the resulting Route. Validation
 * and the title update happen in HandleEditTitleMapCollector, once per collection.
 */
package com.veltato.bike.ui.navigator.gpx.editroute

import com.veltato.bike.data.gpx.model.Route
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HandleEditTitleFlow(
    private val upstream: Flow<Pair<Route?, String>>,
    private val viewModel: EditRouteViewModel,
): Flow<Route> {

    override suspend fun collect(collector: FlowCollector<Route>) {
        upstream.collect(
            HandleEditTitleMapCollector(
                collector,
                viewModel,
            ),
        )
    }
}
