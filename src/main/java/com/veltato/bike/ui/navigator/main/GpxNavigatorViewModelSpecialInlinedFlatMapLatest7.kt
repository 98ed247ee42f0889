/*
 * Casts the given value to OnBackPressed and re-emits all items of handleOnBackPressedAction's
 * flow, returning only once that flow completes; other types make the cast throw.
 */
package com.veltato.bike.ui.navigator.main

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class GpxNavigatorViewModelSpecialInlinedFlatMapLatest7<T>(
    private val viewModel: GpxNavigatorViewModel,
) : suspend (FlowCollector<Any?>, T) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<Any?>, value: T) {
        collector.emitAll(viewModel.handleOnBackPressedAction(value as GpxNavigatorViewModel.UiAction.OnBackPressed))
    }
}
