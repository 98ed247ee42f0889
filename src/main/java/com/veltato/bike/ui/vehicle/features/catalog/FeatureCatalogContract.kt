/*
 * Declares the state, the input events and the one-shot side effects shared by the feature catalog
 * screen and its view model. A dashboard status check fills the product ids, and the billing
 * product details later fill the advanced features.
 */
package com.veltato.bike.ui.vehicle.features.catalog

import com.android.billingclient.api.ProductDetails
import com.veltato.bike.data.model.AdvancedFeature

interface FeatureCatalogContract {

    data class State (
        val loading: Boolean,
        val productIds: List<String>,
        val advancedFeatures: List<AdvancedFeature>
    ) {
        companion object {
            /**
             * Not loading, with no product ids or features; the view model starts from this value.
             */
            fun idle(): State = State(
                loading = false,
                productIds = listOf(),
                advancedFeatures = listOf()
            )
        }
    }

    sealed interface Event {
        data class CheckDashboardStatus(val vin: String, val model: String, val status: Int) : Event

        data class SetupWithProductDetail(val productDetailsList: List<ProductDetails>) : Event
    }

    sealed interface SideEffect {
        object FailToLoadAdvancedFeatures : SideEffect
    }
}
