package com.veltato.bike.ui.navigator.purchase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the create-license confirm dialog destinations of the upstream flow.
 */
class BindStateCreateLicenseConfirmFlow constructor(
            private val upstream: Flow<Any>
) : Flow<Any> {
        override suspend fun collect(collector: FlowCollector<Any>) {
            // The upstream is typed Any, so the collector's type check is the only filter on each
            // emission.
            upstream.collect(BindStateCreateLicenseConfirmCollector(collector))
        }
}
