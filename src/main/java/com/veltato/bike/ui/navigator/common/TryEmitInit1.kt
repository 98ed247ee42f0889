package com.veltato.bike.ui.navigator.common

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Adapts the shared flow's tryEmit to a suspend function of one destination; a destination the
 * flow cannot take now is lost.
 */
class TryEmitInit1(private val receiver: MutableSharedFlow<NavigatorLicenseRedirectViewModel.UiDestination>) :
    suspend (NavigatorLicenseRedirectViewModel.UiDestination) -> Unit {

    // Emits without suspending; the result of tryEmit is dropped.
    override suspend fun invoke(destination: NavigatorLicenseRedirectViewModel.UiDestination) {
        receiver.tryEmit(destination)
    }
}
