/*
 * Turns each upstream UI state into a pair of its screen state and navigator license; a value that
 * is not a UiState throws ClassCastException.
 */
package com.veltato.bike.ui.navigator.purchase

import kotlinx.coroutines.flow.FlowCollector

class BindStateScreenStateLicenseCollector<T> constructor(
                private val downstream: FlowCollector<Any>
            ): FlowCollector<T> {

              override suspend fun emit(value: T) {
                downstream.emit((value as NavigatorPurchaseViewModel.UiState).screenState to (value).navigatorLicense)
        }
}
