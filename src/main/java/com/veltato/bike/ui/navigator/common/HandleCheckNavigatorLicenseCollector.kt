/*
 * Collector used by HandleCheckNavigatorLicenseFlow. It records each license in the view model's
 * UI state before signalling downstream.
 */
package com.veltato.bike.ui.navigator.common

import com.veltato.bike.data.model.NavigatorLicense

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.updateAndGet

/**
 * Copies the license into the UI state and emits [Unit].
 * @see [NavigatorLicenseRedirectViewModel.handleCheckNavigatorLicense]
 */
class HandleCheckNavigatorLicenseCollector<T>(
    private val collector: FlowCollector<Unit>,
    private val model: NavigatorLicenseRedirectViewModel
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        value.let { license ->
            license as NavigatorLicense

            // updateAndGet applies the copy atomically, so other state fields changed concurrently
            // are kept; the returned state is unused.
            model._uiState.updateAndGet { it.copy(navigatorLicense = license) }
        }

        collector.emit(value = Unit)
    }
}
