package com.veltato.bike.ui.home

import com.veltato.bike.data.model.NavigatorLicense
import com.veltato.bike.ui.navigator.main.NavigatorLicenseViewModel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that maps each UI state to its navigator license and emits it downstream.
 */
class HomeActivityOnActivityCreatedMap12<T>(private val thisUnsafeFlow: FlowCollector<NavigatorLicense?>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Throws ClassCastException for any value that is not a NavigatorLicenseViewModel.UiState,
        // so upstream may emit only UiState instances.
        val navigatorLicense = (value as NavigatorLicenseViewModel.UiState).navigatorLicense
        thisUnsafeFlow.emit(navigatorLicense)
    }
}
