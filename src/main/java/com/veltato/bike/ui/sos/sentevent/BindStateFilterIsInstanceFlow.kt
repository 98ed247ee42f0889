/*
 * Wraps an untyped flow so that each collect call filters its values through a new
 * BindStateFilterIsInstanceCollector, leaving only Back destinations.
 */
package com.veltato.bike.ui.sos.sentevent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BindStateFilterIsInstanceFlow(
    private val flow: Flow<Any?>,
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(BindStateFilterIsInstanceCollector(collector))
    }
}
