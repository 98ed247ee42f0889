/*
 * Wraps a flow of connection lists so each emitted list goes through manager.classifyConnection,
 * and the resulting pair of lists is emitted downstream instead.
 */
package com.veltato.bike.data.sos

import com.veltato.bike.ui.sos.model.SosConnection

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SosManagerImplClassifyFlow(
    private val upstream: Flow<List<SosConnection>>,
    private val manager: SosManagerImpl,
): Flow<Pair<List<SosConnection>, List<SosConnection>>> {
    override suspend fun collect(collector: FlowCollector<Pair<List<SosConnection>, List<SosConnection>>>) {
        // Cold: the upstream is collected afresh on every collect call.
        upstream.collect(
            collector = SosManagerImplClassifyCollector(
                downstream = collector,
                manager = manager,
            )
        )
    }
}
