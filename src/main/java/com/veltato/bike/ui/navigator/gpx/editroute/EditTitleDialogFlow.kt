/*
 * Turns each string from the source into an EditTitleDialog destination and emits it, producing
 * one destination per string, in order.
 */
package com.veltato.bike.ui.navigator.gpx.editroute

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EditTitleDialogFlow(
    private val source: Flow<String>
) : Flow<EditRouteViewModel.UiDestination.EditTitleDialog> {

    override suspend fun collect(
        collector: FlowCollector<EditRouteViewModel.UiDestination.EditTitleDialog>
    ) {

        source.collect {
            // A new destination is built for every string, so repeated strings still yield
            // separate destinations.
            val uiDestination = EditRouteViewModel.UiDestination.EditTitleDialog(it)
            collector.emit(uiDestination)
        }
    }
}
