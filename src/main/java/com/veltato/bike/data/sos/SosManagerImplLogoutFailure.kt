/*
 * Logs a logout failure's throwable through Timber and emits nothing to the receiving collector.
 */
package com.veltato.bike.data.sos

import com.veltato.bike.ui.sos.model.SosUserProfile

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

private suspend fun FlowCollector<SosUserProfile?>.sosManagerImplLogoutFailure(
    e: Throwable,
) {
    Timber.e(e)
}
