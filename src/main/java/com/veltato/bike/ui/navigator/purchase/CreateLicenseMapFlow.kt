/*
 * Maps a Unit flow to a flow of SuccessfulPayment states. Each collect call collects the source
 * through CreateLicenseMapCollector and emits one state per Unit.
 */
package com.veltato.bike.ui.navigator.purchase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CreateLicenseMapFlow(
    private val flow: Flow<Unit>,
) : Flow<NavigatorPurchaseViewModel.ScreenState.SuccessfulPayment> {
    override suspend fun collect(collector: FlowCollector<NavigatorPurchaseViewModel.ScreenState.SuccessfulPayment>) {
        flow.collect(CreateLicenseMapCollector<Unit>(collector))
    }
}
