/*
 * Declares the events, screen state and one-off side effects exchanged by the circuits screen and
 * the code that handles its events.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.circuits

import com.veltato.bike.data.model.Circuit

interface CircuitsContract {

    interface Event {
        /**
         * A null query, the default, asks for circuits without a filter.
         */
        data class LoadCircuits(val query: String? = null) : Event
        data class FetchCircuitDetail(val circuitId: String) : Event
    }

    data class State(val loading: Boolean, val circuits: List<Circuit>) {
        companion object {
            /**
             * The starting state, with no load running and no circuits.
             */
            fun idle() = State(loading = false, circuits = emptyList())
        }
    }

    interface SideEffect {
        data class OpenCircuitDetail(val data: Circuit) : SideEffect
    }
}
