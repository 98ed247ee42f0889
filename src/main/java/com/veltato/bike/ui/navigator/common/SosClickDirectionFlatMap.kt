package com.veltato.bike.ui.navigator.common

import com.veltato.bike.ui.navigator.common.NavigatorLicenseRedirectViewModel.UiAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Maps each SOS direction click to the flow the view model builds for it and emits all of its values. */
class SosClickDirectionFlatMap(private val model: NavigatorLicenseRedirectViewModel) {

    /**
     * emitAll collects the returned flow to completion, so invoke returns only after its last
     * value; the cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(
        collector: FlowCollector<Any?>,
        value: UiAction.SosClickDirection
    ) =
        collector.emitAll(
            model.handleSosClickDirection(value) as Flow<Any?>
        )
}
