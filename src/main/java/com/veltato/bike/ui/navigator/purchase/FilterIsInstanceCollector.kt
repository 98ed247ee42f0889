/*
 * Passes only CreateLicense actions on to the wrapped collector and silently drops every other
 * value, so downstream sees just license-creation requests.
 */
package com.veltato.bike.ui.navigator.purchase

import kotlinx.coroutines.flow.FlowCollector

class FilterIsInstanceCollector<T>(private val collector: FlowCollector<Any>) :
    FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if(value is NavigatorPurchaseViewModel.UiAction.CreateLicense) {
            return collector.emit(value)
        }
        else { return }
    }
}
