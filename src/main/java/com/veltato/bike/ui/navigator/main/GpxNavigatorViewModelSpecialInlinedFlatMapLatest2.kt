/*
 * Casts the given value to OnRouteStarted and re-emits all items of handleOnRouteStartedAction's
 * flow, returning only once that flow completes; other types make the cast throw.
 */
package com.veltato.bike.ui.navigator.main

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class GpxNavigatorViewModelSpecialInlinedFlatMapLatest2<T>(
    private val viewModel: GpxNavigatorViewModel,
) : suspend (FlowCollector<Any?>, T) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<Any?>, value: T) {
        collector.emitAll(viewModel.handleOnRouteStartedAction(value as GpxNavigatorViewModel.UiAction.OnRouteStarted))
    }
}
