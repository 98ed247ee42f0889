/*
 * Handles failures of the SOS license lookup. A missing license still sends the user to the SOS
 * map. Any other error is logged and shown as an error indicator, and no destination is emitted.
 */
package com.veltato.bike.ui.navigator.common

import com.veltato.bike.base.IndicatorState
import com.veltato.bike.data.remote.entity.exception.NavigatorLicenseNotFoundException
import com.veltato.bike.ui.navigator.common.NavigatorLicenseRedirectViewModel.UiDestination
import com.veltato.bike.ui.sos.model.SosEvent

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

class GetNavigatorLicenseAndRedirectForSosCatch(
    private val sosEvent: SosEvent, private val model: NavigatorLicenseRedirectViewModel
) {

    /**
     * Takes the downstream collector and the thrown error, the same pair a Flow catch block works
     * with.
     */
    suspend operator fun invoke(collector: FlowCollector<NavigatorLicenseRedirectViewModel.UiDestination>, e: Throwable) {
        Timber.e(e)

        // tryEmit does not suspend; it returns false and skips the event when the shared flow
        // cannot take it at once, and that result is ignored.
        when (e) {
            is NavigatorLicenseNotFoundException -> collector.emit(
                value = UiDestination.SosGoogleMap(
                    sosEvent = sosEvent
                )
            )
            else -> model._indicatorEvent.tryEmit(
                IndicatorState.Error(e)
            )
        }
    }
}
