/*
 * Declares the state, event and side-effect types of a feature purchase flow. State couples an
 * AdvancedFeature with a process phase, Event lists the inputs the flow accepts, and SideEffect
 * has no members here.
 */
package com.veltato.bike.ui.vehicle.features.purchase.process

import com.veltato.bike.data.model.AdvancedFeature

interface FeaturePurchaseProcessContract {
    data class State(val feature: AdvancedFeature, val processState: ProcessState) {
        enum class ProcessState {
            idle,
            purchasing,
            purchaseSuccess,
            purchaseFail,
            unlocking,
            unlockSuccess,
            unlockFail
        }
        companion object {
            /**
             * Builds a State whose feature has empty text and zero numbers, in the idle phase.
             */
            fun idle(): State {
                return State(AdvancedFeature("", "", "","", 0, 0, 0, ""), ProcessState.idle)
            }
        }
    }

    sealed interface Event {
        data class SetupAdvancedFeature(
            val feature: AdvancedFeature,
            val purchaseToken: String,
            val packageName: String,
        ) : Event
        object ConsumeProductSuccess : Event
        object RetryActivation : Event
    }

    interface SideEffect
}
