/*
 * Presents an upstream flow as a Flow<Any>: each collect call collects the upstream once, through
 * a GpxNavigatorViewModelSpecialInlinedFilterIsInstance62 wrapped around the caller's collector.
 */
package com.veltato.bike.ui.navigator.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GpxNavigatorViewModelSpecialInlinedFilterIsInstance6<T>(
    private val upstream: Flow<T>,
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(GpxNavigatorViewModelSpecialInlinedFilterIsInstance62(collector))
    }
}
