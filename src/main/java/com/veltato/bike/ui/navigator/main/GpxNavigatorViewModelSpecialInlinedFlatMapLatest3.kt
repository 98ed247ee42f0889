/*
 * Casts the given value to OnRoutePaused and re-emits all items of handleOnRoutePausedAction's
 * flow, returning only once that flow completes; other types make the cast throw.
 */
package com.veltato.bike.ui.navigator.main

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class GpxNavigatorViewModelSpecialInlinedFlatMapLatest3<T>(
    private val viewModel: GpxNavigatorViewModel,
) : suspend (FlowCollector<Any?>, T) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<Any?>, value: T) {
        collector.emitAll(viewModel.handleOnRoutePausedAction(value as GpxNavigatorViewModel.UiAction.OnRoutePaused))
    }
}
