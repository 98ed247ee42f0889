/*
 * Yields only NavigatorActivity destinations from an untyped upstream Flow; each collect call
 * re-collects upstream through BindStateActivityCollector.
 */
package com.veltato.bike.ui.navigator.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BindStateActivityFlow(private val upstream: Flow<Any?>) :
    Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(BindStateActivityCollector(collector))
    }
}
