/*
 * Defines the state, incoming events and side-effect type exchanged between the circuit section
 * settings screen and its view model, with state kept as one immutable snapshot.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.setting.section

import com.veltato.bike.data.model.CircuitDetail
import com.veltato.bike.data.model.CornerByCornerParameterType

interface CircuitSectionSettingContract {

    data class State(
        val loading: Boolean,
        val circuitDetail: CircuitDetail?,
        val settingsToHide: List<CornerByCornerParameterType>,
    ) {
        companion object {
            /**
             * Starting state before any fetch: nothing loading, no circuit, nothing hidden.
             */
            fun idle(): State = State(
                loading = false,
                circuitDetail = null,
                settingsToHide = listOf()
            )
        }
    }

    sealed interface Event {
        data class FetchCircuitDetail(val id: String) : Event
        object FetchSettingsToHide : Event
    }

    sealed interface SideEffect
}
