/*
 * Same forwarding as UiDestinationEmitter10: each destination passed to invoke is emitted into the
 * wrapped MutableSharedFlow, in call order.
 */
package com.veltato.bike.ui.navigator.main

import kotlinx.coroutines.flow.MutableSharedFlow

private class UiDestinationEmitter12(
    private val receiver: MutableSharedFlow<GpxNavigatorViewModel.UiDestination>,
) : suspend (GpxNavigatorViewModel.UiDestination) -> Unit {
    override suspend fun invoke(destination: GpxNavigatorViewModel.UiDestination) {
        receiver.emit(destination)
    }
}
