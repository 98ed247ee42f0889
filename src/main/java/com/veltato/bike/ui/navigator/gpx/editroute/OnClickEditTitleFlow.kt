/*
 * Offers an untyped action flow as OnClickEditTitle actions only, by routing upstream values
 * through OnClickEditTitleCollector on each collect.
 */
package com.veltato.bike.ui.navigator.gpx.editroute

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OnClickEditTitleFlow(private val upstream: Flow<Any?>) : Flow<EditRouteViewModel.UiAction.OnClickEditTitle> {
    override suspend fun collect(collector: FlowCollector<EditRouteViewModel.UiAction.OnClickEditTitle>) {
        upstream.collect(OnClickEditTitleCollector(collector))
    }
}
