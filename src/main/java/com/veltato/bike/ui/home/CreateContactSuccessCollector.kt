/*
 * Writes a debug log when contact creation reports true, and ignores a false value without
 * logging.
 */
package com.veltato.bike.ui.home

import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

private object CreateContactSuccessCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) Timber.d("API40 create contact success")
    }
}
