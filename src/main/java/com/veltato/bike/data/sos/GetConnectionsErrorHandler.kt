/*
 * Error callback for fetching connections: it only logs the throwable.
 */
package com.veltato.bike.data.sos

import timber.log.Timber

internal fun handleGetConnectionsError(e: Throwable) {
	// Logs at error level and returns normally, so the error is not rethrown from here.
	Timber.e(e)
}
