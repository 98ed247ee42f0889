/*
 * Casts the given value to OnRouteStopped and re-emits all items of handleOnRouteStoppedAction's
 * flow, returning only once that flow completes; other types make the cast throw.
 */
package com.veltato.bike.ui.navigator.main

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class GpxNavigatorViewModelSpecialInlinedFlatMapLatest4<T>(
    private val viewModel: GpxNavigatorViewModel,
) : suspend (FlowCollector<Any?>, T) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<Any?>, value: T) {
        collector.emitAll(viewModel.handleOnRouteStoppedAction(value as GpxNavigatorViewModel.UiAction.OnRouteStopped))
    }
}
