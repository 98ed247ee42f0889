/*
 * Filters a stream of navigation values so that only NavigatorLicenseDetail destinations from
 * NavigatorLicenseViewModel reach the downstream collector, and drops everything else, including
 * null.
 */
package com.veltato.bike.ui.home

import com.veltato.bike.ui.navigator.main.NavigatorLicenseViewModel
import kotlinx.coroutines.flow.FlowCollector

class OnActivityCreatedLicenseDetailCollector<T>(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is NavigatorLicenseViewModel.UiDestination.NavigatorLicenseDetail) {
            downstream.emit(value)
        }
    }
}
