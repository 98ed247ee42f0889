/*
 * A cold flow of SOS events: each collection subscribes to the upstream states and filters them
 * through MapNotNullCollector4 before they reach the caller.
 */
package com.veltato.bike.ui.sos.receivedevent

import com.veltato.bike.ui.sos.model.SosEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filter null values.
 */
class MapNotNullFlow4(
    private val upstream: Flow<SosReceivedEventViewModel.UiState>
) : Flow<SosEvent> {
    override suspend fun collect(collector: FlowCollector<SosEvent>) {
        upstream.collect(MapNotNullCollector4(collector))
    }
}
