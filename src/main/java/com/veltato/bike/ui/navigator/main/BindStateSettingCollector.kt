/*
 * Forwards only NavigatorLicenseViewModel NavigatorSetting destinations to the wrapped collector;
 * any other value, null included, is discarded silently.
 */
package com.veltato.bike.ui.navigator.main

import kotlinx.coroutines.flow.FlowCollector

internal class BindStateSettingCollector(
    private val collector: FlowCollector<Any>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is NavigatorLicenseViewModel.UiDestination.NavigatorSetting) {
            collector.emit(value)
        }
    }
}
