/*
 * Casts the given value to ResumeLastTripFromDashboard and re-emits all items of
 * handleResumeLastTripFromDashboardAction's flow, returning only once that flow completes; a value
 * of any other type makes the cast throw.
 */
package com.veltato.bike.ui.navigator.main

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class GpxNavigatorViewModelSpecialInlinedFlatMapLatest6<T>(
    private val viewModel: GpxNavigatorViewModel,
) : suspend (FlowCollector<Any?>, T) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<Any?>, value: T) {
        collector.emitAll(viewModel.handleResumeLastTripFromDashboardAction(value as GpxNavigatorViewModel.UiAction.ResumeLastTripFromDashboard))
    }
}
