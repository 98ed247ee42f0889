/*
 * Casts the given value to OnArgumentReceived, passes it to handleOnArgumentReceivedAction and
 * re-emits every item of the returned flow, suspending until that flow completes; other types make
 * the cast throw.
 */
package com.veltato.bike.ui.navigator.main

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class GpxNavigatorViewModelSpecialInlinedFlatMapLatest1<T>(
    private val viewModel: GpxNavigatorViewModel,
) : suspend (FlowCollector<Any?>, T) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<Any?>, value: T) {
        collector.emitAll(viewModel.handleOnArgumentReceivedAction(value as GpxNavigatorViewModel.UiAction.OnArgumentReceived))
    }
}
