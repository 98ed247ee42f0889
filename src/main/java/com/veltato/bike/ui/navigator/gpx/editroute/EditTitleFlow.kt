/*
 * Narrows an untyped action flow to EditTitle actions: each collect wraps the collector in
 * EditTitleCollector and collects upstream through it.
 */
package com.veltato.bike.ui.navigator.gpx.editroute

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EditTitleFlow(private val upstream: Flow<Any?>) : Flow<EditRouteViewModel.UiAction.EditTitle> {
    override suspend fun collect(collector: FlowCollector<EditRouteViewModel.UiAction.EditTitle>) {
        upstream.collect(EditTitleCollector(collector))
    }
}
