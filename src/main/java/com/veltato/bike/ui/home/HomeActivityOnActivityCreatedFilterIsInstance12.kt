/*
 * Works as a type filter inside a flow chain: each value is checked, then either forwarded
 * unchanged to the wrapped collector or dropped.
 */
package com.veltato.bike.ui.home

import com.veltato.bike.ui.navigator.main.NavigatorLicenseViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector of HomeActivityOnActivityCreatedFilterIsInstance1: only NavigatorLicenseDetail
 * destinations pass downstream.
 */
class HomeActivityOnActivityCreatedFilterIsInstance12(
    private val downstream: FlowCollector<Any>,
) : FlowCollector<Any> {
    /**
     * Suspends only while the downstream collector handles a matching value.
     */
    override suspend fun emit(value: Any) {
        if (value is NavigatorLicenseViewModel.UiDestination.NavigatorLicenseDetail) { downstream.emit(value) }
    }
}
