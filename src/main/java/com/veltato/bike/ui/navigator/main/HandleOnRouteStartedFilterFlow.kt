/*
 * Passes through only those pairs whose string is non-null and whose started flag is false. The
 * check is left to HandleOnRouteStartedFilterCollector, and upstream order is kept.
 */
package com.veltato.bike.ui.navigator.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HandleOnRouteStartedFilterFlow(
    private val flow: Flow<Pair<String?, Boolean>>,
) : Flow<Pair<String?, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Pair<String?, Boolean>>) =
        flow.collect(
            HandleOnRouteStartedFilterCollector(
                collector,
            ),
        )
}
