/*
 * Defines the state, input events and one-off side effects for a circuit detail screen, so the
 * screen and whatever handles its events share one vocabulary. Events come in, state is replaced
 * as a whole, and side effects report outcomes that are not kept in state.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.detail

import android.content.Context
import com.veltato.bike.data.model.CircuitDetail
import com.veltato.bike.data.model.CornerByCornerSetting
import com.veltato.bike.data.model.LapTime
import com.veltato.bike.data.model.TelemetryFile

interface CircuitDetailContract {

    data class State(
        val loading: Boolean,
        val circuitDetail: CircuitDetail?,
        val circuitSettings: List<CornerByCornerSetting>,
        val circuitLapTimes: List<LapTime>,
        val circuitTelemetryFiles: List<TelemetryFile>
    ) {
        companion object {
            /**
             * Starting state with nothing loaded: no detail, all three lists empty, loading false.
             */
            fun idle() = State(
                loading = false,
                circuitDetail = null,
                circuitSettings = listOf(),
                circuitLapTimes = listOf(),
                circuitTelemetryFiles = listOf()
            )
        }
    }

    sealed interface Event {
        data class FetchCircuitDetail(val id: String) : Event
        data class FetchCircuitSettings(val id: String) : Event
        /**
         * Unlike the other fetches, lap times are requested by circuit name rather than an id.
         */
        data class FetchCircuitLapTimes(val circuitName: String) : Event
        data class FetchCircuitTelemetryFiles(val id: String) : Event
        data class HighlightPushedSetting(val settingId: String) : Event
        object SortHistoryByDate : Event
        object SortHistoryByBestTime : Event
        data class DeleteHistory(val id: String) : Event
        data class DeleteCircuitSetting(val id: String) : Event
        data class GenerateDefaultCircuitSetting(val circuitName: String) : Event
        data class DeleteCircuitTelemetryFile(val file: TelemetryFile) : Event
        /**
         * The only event that carries an Android Context rather than an id, name or file.
         */
        data class PushDefaultSettings(val context: Context): Event
    }

    sealed interface SideEffect {
        object ErrorToast : SideEffect

        data class DefaultCircuitSettingGenerated(val setting: CornerByCornerSetting) : SideEffect
        /**
         * Reports success or failure of pushing default settings through a single flag.
         */
        data class PushedDefaultSettings(val isSuccess: Boolean): SideEffect
    }

}
