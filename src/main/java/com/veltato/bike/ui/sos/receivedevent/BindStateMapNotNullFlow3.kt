/*
 * A cold flow of SOS event creation dates: collecting it collects the upstream states and relays
 * dates through MapNotNullCollector3.
 */
package com.veltato.bike.ui.sos.receivedevent

import java.util.Date

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filter null values.
 */
class MapNotNullFlow3(
    private val upstream: Flow<SosReceivedEventViewModel.UiState>
) : Flow<Date> {
    override suspend fun collect(collector: FlowCollector<Date>) {
        upstream.collect(MapNotNullCollector3(collector))
    }
}
