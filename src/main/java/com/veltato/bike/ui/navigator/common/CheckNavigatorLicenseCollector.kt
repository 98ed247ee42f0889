/*
 * Wraps a downstream collector and forwards only UiAction.CheckNavigatorLicense values; any other
 * value is dropped.
 */
package com.veltato.bike.ui.navigator.common

import com.veltato.bike.ui.navigator.common.NavigatorLicenseRedirectViewModel.UiAction
import kotlinx.coroutines.flow.FlowCollector

class CheckNavigatorLicenseCollector(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Values that fail the type check return at once, so upstream collection continues past
        // them.
        if (value is UiAction.CheckNavigatorLicense) {
            collector.emit(value)
        }
    }
}
