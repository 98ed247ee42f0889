/*
 * Declares the screen's state, the events that change it and an empty side-effect type. The view
 * model turns each Event into a new State by copying the old one.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner

import com.veltato.bike.data.model.CircuitDetail
import com.veltato.bike.data.model.LapTime

interface CornerByCornerContract {

    data class State(
        val tabIndex: Int,
        val circuitDetail: CircuitDetail?,
        val bestLap: LapTime?,
    ) {
        companion object {
            /**
             * The starting state has tabIndex -1 with no circuit or best lap. ShowCircuits later
             * returns tabIndex to -1.
             */
            fun idle() = State(
                tabIndex = -1,
                circuitDetail = null,
                bestLap = null,
            )
        }
    }

    sealed interface Event {
        object ShowCircuits: Event
        object ShowCircuitSettings: Event
        data class UpdateCircuitDetail(val circuitDetail: CircuitDetail): Event
        object ShowCircuitHistory: Event
        data class UpdateBestLap(val lapTime: LapTime): Event
        object ShowCircuitUpload: Event
    }

    sealed interface SideEffect {
    }
}
