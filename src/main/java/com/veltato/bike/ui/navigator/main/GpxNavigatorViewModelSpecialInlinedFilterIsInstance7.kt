/*
 * Presents an upstream flow as a Flow<Any> that yields only its OnBackPressed actions, which
 * GpxNavigatorViewModelSpecialInlinedFilterIsInstance72 filters; each collect call collects the
 * upstream afresh.
 */
package com.veltato.bike.ui.navigator.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GpxNavigatorViewModelSpecialInlinedFilterIsInstance7<T>(
    private val upstream: Flow<T>,
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(GpxNavigatorViewModelSpecialInlinedFilterIsInstance72(collector))
    }
}
