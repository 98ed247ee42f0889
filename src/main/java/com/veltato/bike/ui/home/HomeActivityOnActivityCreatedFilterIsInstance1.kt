package com.veltato.bike.ui.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that passes the upstream values through the filterIsInstance collector.
 */
class HomeActivityOnActivityCreatedFilterIsInstance1(
    private val upstream: Flow<Any>
) : Flow<Any> {

    /**
     * Each collect call re-collects the upstream flow, wrapping the downstream collector in a new
     * collector every time.
     */
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(
            HomeActivityOnActivityCreatedFilterIsInstance12(collector)
        )
    }
}
