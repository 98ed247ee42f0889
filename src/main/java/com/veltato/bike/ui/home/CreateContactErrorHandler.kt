/*
 * Logs a failed contact creation at error level, with the error code when the failure is an
 * HDSException and with only the message otherwise.
 */
package com.veltato.bike.ui.home

import com.veltato.bike.data.remote.entity.exception.HDSException
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

private class CreateContactErrorHandler : suspend (FlowCollector<Boolean?>, Throwable) -> Unit {
    /**
     * Nothing is emitted to the collector and the throwable is not rethrown, so the failure is
     * only logged.
     */
    override suspend fun invoke(collector: FlowCollector<Boolean?>, e: Throwable) {
        if (e is HDSException) {
            Timber.e("API40 create contact failed with ${e.code} : ${e.message}")
        } else {
            Timber.e("API40 create contact with error: ${e.message}")
        }
    }
}
