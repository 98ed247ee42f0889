/*
 * Wraps an untyped upstream flow as a flow of UiState. Collecting it collects the upstream once
 * and passes every value to HandleOnArgumentReceivedActionCollector, which shares this view model
 * and action, so each successful value yields one state.
 */
package com.veltato.bike.ui.navigator.main

import com.veltato.bike.ui.navigator.main.GpxNavigatorViewModel.UiAction
import com.veltato.bike.ui.navigator.main.GpxNavigatorViewModel.UiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HandleOnArgumentReceivedActionFlow(
    private val flow: Flow<Any?>,
    private val viewModel: GpxNavigatorViewModel,
    private val action: UiAction.OnArgumentReceived,
) : Flow<UiState> {
    override suspend fun collect(collector: FlowCollector<UiState>) =
        flow.collect(
            HandleOnArgumentReceivedActionCollector(
                collector,
                viewModel,
                action,
            ),
        )
}
