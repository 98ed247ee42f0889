/*
 * Wraps a source flow so that collecting it delivers only CreateLicense actions, by routing values
 * through FilterIsInstanceCollector.
 */
package com.veltato.bike.ui.navigator.purchase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilterIsInstanceFlow(private val source: Flow<Any>): Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        source.collect(FilterIsInstanceCollector<Any>(collector))
    }
}
