/*
 * Defines the data passed between the feature purchase detail screen and its view model: the view
 * model takes in Event values and sends back State and SideEffect values.
 */
package com.veltato.bike.ui.vehicle.features.purchase.detail

import com.veltato.bike.data.model.AdvancedFeature

interface FeaturePurchaseDetailContract {

    data class State(
        val feature: AdvancedFeature
    ) {
        companion object {
            /**
             * Starting state, used until a feature arrives through SetupAdvancedFeature.
             */
            fun idle() = State(
                feature = AdvancedFeature("", "", "", "", 0, 0, 0, "")
            )
        }
    }

    sealed interface Event {
        data class SetupAdvancedFeature(val feature: AdvancedFeature) : Event
        data class PurchaseSuccess(val packageName: String, val purchaseToken: String) : Event
        data class UpdateAdvancedFeatureStatus(val status: Int, val purchaseOn: String) : Event
        object ConsumeProductSuccess : Event
    }

    sealed interface SideEffect {
        data class PurchaseFeature(
            val feature: AdvancedFeature,
            val packageName: String,
            val purchaseToken: String
        ) : SideEffect
    }
}
