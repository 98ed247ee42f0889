/*
 * Maps each pair to the result of routeManager.startRoute on its file path. A null path throws at
 * the !! operator, so null paths must be removed upstream.
 */
package com.veltato.bike.ui.navigator.main

import kotlinx.coroutines.flow.FlowCollector

class HandleOnRouteStartedMapCollector<T>(
    private val collector: FlowCollector<Any?>,
    private val viewModel: GpxNavigatorViewModel,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Destructure value dopo il filtro
        val (filePath, _) = value as Pair<String?, *>
        collector.emit(viewModel.routeManager.startRoute(filePath!!))
    }
}
