/*
 * Adapts a flow of UI states into a flow of SOS events by wrapping the downstream collector in
 * MapNotNullCollector1.
 */
package com.veltato.bike.ui.sos.receivedevent

import com.veltato.bike.ui.sos.model.SosEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filter null values.
 */
class MapNotNullFlow1(
    private val upstream: Flow<SosReceivedEventViewModel.UiState>
) : Flow<SosEvent> {
    /**
     * Every collect call starts a separate collection of the upstream.
     */
    override suspend fun collect(collector: FlowCollector<SosEvent>) {
        upstream.collect(MapNotNullCollector1(collector))
    }
}
