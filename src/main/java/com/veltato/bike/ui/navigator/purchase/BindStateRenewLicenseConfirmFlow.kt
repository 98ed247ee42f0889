package com.veltato.bike.ui.navigator.purchase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the renew-license confirm dialog destinations of the upstream flow.
 */
class BindStateRenewLicenseConfirmFlow constructor(
            private val upstream: Flow<Any>
) : Flow<Any> {
        override suspend fun collect(collector: FlowCollector<Any>) {
            // Each collection wraps the given collector, so filtering happens per emission with no
            // buffering.
            upstream.collect(BindStateRenewLicenseConfirmCollector(collector))
        }
}
