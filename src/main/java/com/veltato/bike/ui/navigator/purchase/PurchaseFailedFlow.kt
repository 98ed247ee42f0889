/*
 * Selects PurchaseFailed actions out of the mixed UI action stream and forwards them downstream;
 * other values never reach the collector.
 */
package com.veltato.bike.ui.navigator.purchase

import com.veltato.bike.ui.navigator.purchase.NavigatorPurchaseViewModel.UiAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PurchaseFailedFlow(
    private val source: Flow<Any>
) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        source.collect {
            // Only the type is checked; the action's contents are not inspected.
            if (it is UiAction.PurchaseFailed) {
                collector.emit(it)
            }
        }
    }
}
