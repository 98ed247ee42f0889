/*
 * Maps each NavigatorLicenseViewModel UiState to its navigatorLicense; nothing is filtered or
 * deduplicated, so repeated licenses are emitted again.
 */
package com.veltato.bike.ui.navigator.main

import com.veltato.bike.data.model.NavigatorLicense
import kotlinx.coroutines.flow.FlowCollector

internal class BindStateLicenseCollector(
    private val collector: FlowCollector<NavigatorLicense?>
) : FlowCollector<NavigatorLicenseViewModel.UiState> {

    override suspend fun emit(value: NavigatorLicenseViewModel.UiState) {
        collector.emit(value.navigatorLicense)
    }
}
