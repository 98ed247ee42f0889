/*
 * Casts the incoming action to GetNavigatorLicense, then re-emits each value of the view model's
 * matching handler flow into the collector, suspending until that flow completes.
 */
package com.veltato.bike.ui.navigator.purchase

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class FlatMapLatestGetLicense(private val model: NavigatorPurchaseViewModel) {
    suspend operator fun invoke(collector: FlowCollector<Any>, action: Any) {
        val actionT = action as NavigatorPurchaseViewModel.UiAction.GetNavigatorLicense
        return collector.emitAll(model.handleGetNavigatorLicenseAction(actionT))
    }
}
