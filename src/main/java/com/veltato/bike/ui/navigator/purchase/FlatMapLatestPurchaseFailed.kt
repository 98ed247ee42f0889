/*
 * Casts the action to PurchaseFailed and forwards all values of the view model's failure handler
 * flow to the collector, throwing ClassCastException on other action types.
 */
package com.veltato.bike.ui.navigator.purchase

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class FlatMapLatestPurchaseFailed(private val model: NavigatorPurchaseViewModel) {
    suspend operator fun invoke(collector: FlowCollector<Any>, action: Any) {
        return collector.emitAll(model.handlePurchaseFailedAction(action as NavigatorPurchaseViewModel.UiAction.PurchaseFailed))
    }
}
