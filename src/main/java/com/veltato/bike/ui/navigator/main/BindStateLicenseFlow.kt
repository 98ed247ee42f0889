/*
 * Turns a NavigatorLicenseViewModel UiState Flow into a Flow of licenses; each collect re-collects
 * upstream through BindStateLicenseCollector, one emission per state.
 */
package com.veltato.bike.ui.navigator.main

import com.veltato.bike.data.model.NavigatorLicense
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BindStateLicenseFlow(private val upstream: Flow<NavigatorLicenseViewModel.UiState>) :
    Flow<NavigatorLicense?> {

    override suspend fun collect(collector: FlowCollector<NavigatorLicense?>) {
        upstream.collect(BindStateLicenseCollector(collector))
    }
}
