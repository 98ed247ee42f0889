/*
 * Handles a failure in a NavigatorLicense flow by logging the throwable; nothing is emitted to the
 * collector.
 */
package com.veltato.bike.data

import com.veltato.bike.data.model.NavigatorLicense
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * Logs errors raised by the navigation tracking flow.
 */
internal class NavTrackingErrorHandler : suspend (FlowCollector<NavigatorLicense>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<NavigatorLicense>, cause: Throwable) {
        Timber.e(cause)
    }
}
