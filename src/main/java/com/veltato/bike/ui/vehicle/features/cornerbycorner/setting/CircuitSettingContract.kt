/*
 * Describes the circuit setting feature as three types: a State snapshot of what is loaded and
 * shown, the Events sent in, and the SideEffects sent out as one-off results.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.setting

import android.content.Context
import com.veltato.bike.data.model.CircuitDetail
import com.veltato.bike.data.model.CornerByCornerSetting

interface CircuitSettingContract {
    data class State(
        val loading: Boolean,
        val circuitDetail: CircuitDetail?,
        val cornerByCornerSetting: CornerByCornerSetting?,
        val showRacePackSettings: Boolean,
        val showSuspensionPackSettings: Boolean
    ) {
        companion object {
            /**
             * Gives the starting state: nothing loading, no circuit detail or setting loaded, and
             * both the race pack and suspension pack sections hidden.
             */
            fun idle(): State = State(
                loading = false,
                circuitDetail = null,
                cornerByCornerSetting = null,
                showRacePackSettings = false,
                showSuspensionPackSettings = false
            )
        }
    }

    sealed interface Event {
        /**
         * Carries the circuit id and the corner-by-corner setting together in one event.
         */
        data class FetchCircuitDetail(val id: String, val cornerByCornerSetting: CornerByCornerSetting) : Event
        /**
         * isForceSave defaults to false, so SaveChanges() with no argument sends false.
         */
        data class SaveChanges(val isForceSave: Boolean = false) : Event
        data class UpdateCornerByCornerSetting(val cornerByCornerSetting: CornerByCornerSetting) : Event
        object CompareSettingsBeforeExit : Event
        object FetchSettingsAccess : Event
        /**
         * This is the only event that holds an Android Context.
         */
        data class SaveAndPushChanges(val context: Context) : Event
    }

    sealed interface SideEffect {
        object NameNotChangeError : SideEffect
        /**
         * Reports its result through the isSaved flag, while the save-and-push outcomes use
         * separate success and fail objects.
         */
        data class SettingsSaved(val isSaved: Boolean) : SideEffect
        object SaveChangesSuccess : SideEffect
        object SaveAndPushSuccess : SideEffect
        object SaveAndPushFail : SideEffect
    }
}
