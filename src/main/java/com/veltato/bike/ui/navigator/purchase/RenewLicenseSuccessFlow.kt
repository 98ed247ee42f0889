/*
 * Turns each Unit signal from source into a SuccessfulPayment screen state that carries the
 * Purchase given at construction.
 */
package com.veltato.bike.ui.navigator.purchase

import com.android.billingclient.api.Purchase
import com.veltato.bike.ui.navigator.purchase.NavigatorPurchaseViewModel.ScreenState.SuccessfulPayment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RenewLicenseSuccessFlow(private val source: Flow<Unit>, private val purchase: Purchase) :
    Flow<SuccessfulPayment> {

    override suspend fun collect(collector: FlowCollector<SuccessfulPayment>) {
        source.collect {
            // Every emission reuses that one purchase, so three signals from source produce three
            // SuccessfulPayment states for the same purchase.
            collector.emit(SuccessfulPayment(purchase))
        }
    }
}
