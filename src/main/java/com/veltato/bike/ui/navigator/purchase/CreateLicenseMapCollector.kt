/*
 * Turns each Unit that arrives from upstream into a new SuccessfulPayment state and hands it to
 * the wrapped collector.
 */
package com.veltato.bike.ui.navigator.purchase

import kotlinx.coroutines.flow.FlowCollector

internal class CreateLicenseMapCollector<T>(
    private val collector: FlowCollector<NavigatorPurchaseViewModel.ScreenState.SuccessfulPayment>,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        collector.emit(NavigatorPurchaseViewModel.ScreenState.SuccessfulPayment())
    }
}
