package com.veltato.bike.ui.navigator.purchase

import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each UI state of the upstream flow to its incomplete purchase.
 */
class BindStateIncompletePurchaseFlow constructor(
            private val upstream: Flow<Any>
) : Flow<Purchase?> {
        override suspend fun collect(collector: FlowCollector<Purchase?>) {
            // Nothing is filtered, so every upstream UiState yields exactly one purchase, which
            // may be null, with repeats kept.
            upstream.collect(BindStateIncompletePurchaseCollector(collector))
        }
}
