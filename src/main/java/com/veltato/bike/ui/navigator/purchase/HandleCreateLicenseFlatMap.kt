/*
 * Starts license creation for the given string and passes every destination from the flow returned
 * by createLicense to the collector.
 */
package com.veltato.bike.ui.navigator.purchase

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun handleCreateLicenseFlatMap(
    collector: FlowCollector<NavigatorPurchaseViewModel.UiDestination?>,
    value: String,
    model: NavigatorPurchaseViewModel
) {
    val createFlow = model.createLicense(value)
    collector.emitAll(createFlow)
}
