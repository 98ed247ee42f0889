/*
 * Casts the given value to ResumeLastTrip and re-emits all items of handleResumeLastTripAction's
 * flow, returning only once that flow completes; other types make the cast throw.
 */
package com.veltato.bike.ui.navigator.main

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class GpxNavigatorViewModelSpecialInlinedFlatMapLatest5<T>(
    private val viewModel: GpxNavigatorViewModel,
) : suspend (FlowCollector<Any?>, T) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<Any?>, value: T) {
        collector.emitAll(viewModel.handleResumeLastTripAction(value as GpxNavigatorViewModel.UiAction.ResumeLastTrip))
    }
}
