/*
 * A suspend function object that forwards each destination to the shared flow given at
 * construction. The emit may suspend, depending on that flow's buffer settings.
 */
package com.veltato.bike.ui.navigator.main

import kotlinx.coroutines.flow.MutableSharedFlow

private class UiDestinationEmitter10(
    private val receiver: MutableSharedFlow<GpxNavigatorViewModel.UiDestination>,
) : suspend (GpxNavigatorViewModel.UiDestination) -> Unit {
    override suspend fun invoke(destination: GpxNavigatorViewModel.UiDestination) {
        receiver.emit(destination)
    }
}
