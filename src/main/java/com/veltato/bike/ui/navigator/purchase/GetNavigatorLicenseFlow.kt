/*
 * Narrows an upstream stream of untyped UI actions to GetNavigatorLicense actions only, forwarding
 * each one downstream in the order it arrives.
 */
package com.veltato.bike.ui.navigator.purchase

import com.veltato.bike.ui.navigator.purchase.NavigatorPurchaseViewModel.UiAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetNavigatorLicenseFlow(private val source: Flow<Any>) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        // Each call to collect starts a new collection of source, so two collectors each subscribe
        // to it separately.
        source.collect {
            if (it is UiAction.GetNavigatorLicense) {
                collector.emit(it)
            }
        }
    }
}
