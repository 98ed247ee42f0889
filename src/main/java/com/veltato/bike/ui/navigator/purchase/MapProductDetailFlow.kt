/*
 * Wraps a source flow so that each collected action passes through MapProductDetailCollector,
 * which updates view model state and emits one result.
 */
package com.veltato.bike.ui.navigator.purchase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MapProductDetailFlow(private val source: Flow<Any>, private val model: NavigatorPurchaseViewModel): Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        source.collect(MapProductDetailCollector(collector, model))
    }
}
