/*
 * Turns a stream of UI states into a stream of connections, and each collect call starts a fresh
 * upstream collection through MapNotNullCollector2.
 */
package com.veltato.bike.ui.sos.receivedevent

import com.veltato.bike.ui.sos.model.SosConnection

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filter null values.
 */
class MapNotNullFlow2(
    private val upstream: Flow<SosReceivedEventViewModel.UiState>
) : Flow<SosConnection> {
    override suspend fun collect(collector: FlowCollector<SosConnection>) {
        upstream.collect(MapNotNullCollector2(collector))
    }
}
