/*
 * Each collection runs the upstream through a BindStateProductLicenseCollector, so pairs with null
 * product details never reach the caller's collector.
 */
package com.veltato.bike.ui.navigator.purchase

import com.android.billingclient.api.ProductDetails
import com.veltato.bike.data.model.NavigatorLicense
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the pairs whose product details are present.
 */
class BindStateProductLicenseFlow constructor(
                private val upstream: Flow<Pair<ProductDetails?, NavigatorLicense?>>
            ) : Flow<Pair<ProductDetails?, NavigatorLicense?>> {

              override suspend fun collect(collector: FlowCollector<Pair<ProductDetails?, NavigatorLicense?>>) {
                // Each collect call wraps the caller's collector in a new filtering collector.
                upstream.collect(BindStateProductLicenseCollector(collector))
        }
}
