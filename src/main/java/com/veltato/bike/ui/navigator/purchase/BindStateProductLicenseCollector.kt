/*
 * Forwards a product-details and license pair only when its product details are non-null; the
 * license may still be null, so downstream can receive pairs like (details, null).
 */
package com.veltato.bike.ui.navigator.purchase

import com.android.billingclient.api.ProductDetails
import com.veltato.bike.data.model.NavigatorLicense
import kotlinx.coroutines.flow.FlowCollector

class BindStateProductLicenseCollector constructor(
                private val downstream: FlowCollector<Pair<ProductDetails?, NavigatorLicense?>>
            ): FlowCollector<Pair<ProductDetails?, NavigatorLicense?>> {

              override suspend fun emit(value: Pair<ProductDetails?, NavigatorLicense?>) {
                if(value.first != null) downstream.emit(value)
        }
}
