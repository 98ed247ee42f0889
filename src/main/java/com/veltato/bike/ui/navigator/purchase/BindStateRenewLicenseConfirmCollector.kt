/*
 * Forwards only renew-license confirm dialog destinations to the downstream collector unchanged;
 * any other value, including null, is dropped without error.
 */
package com.veltato.bike.ui.navigator.purchase

import kotlinx.coroutines.flow.FlowCollector

class BindStateRenewLicenseConfirmCollector<T> constructor(
                private val downstream: FlowCollector<Any>
            ): FlowCollector<T> {

              override suspend fun emit(value: T) {
                if(value is NavigatorPurchaseViewModel.UiDestination.RenewLicenseConfirmDialog)
                    downstream.emit(value)
        }
}
