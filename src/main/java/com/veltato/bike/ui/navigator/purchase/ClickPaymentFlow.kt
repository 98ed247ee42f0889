/*
 * Filters a shared stream of mixed UI events down to ClickPayment actions, passing each match to
 * the downstream collector unchanged.
 */
package com.veltato.bike.ui.navigator.purchase

import com.veltato.bike.ui.navigator.purchase.NavigatorPurchaseViewModel.UiAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ClickPaymentFlow(private val source: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        source.collect {
            // Every other value is dropped at once, not buffered or replayed later.
            if (it is UiAction.ClickPayment) {
                collector.emit(it)
            }
        }
    }
}
