/*
 * Defines the screen's events, its one-shot error side effect and its state for listing and
 * deleting circuit telemetry files; the view model reads events and publishes state.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.all_ride_data

import com.veltato.bike.data.model.TelemetryFile

interface CircuitAllRideDataContract {
    sealed interface Event {
        object FetchAllTelemetryFiles : Event
        data class DeleteCircuitTelemetryFile(val file: TelemetryFile) : Event
    }

    sealed interface SideEffect {
        object ErrorToast : SideEffect
    }

    data class State(
        val loading: Boolean,
        val telemetryFiles: List<TelemetryFile>
    ) {
        companion object {
            /**
             * Starting state: nothing loading and an empty file list.
             */
            fun idle() = State(
                loading = false,
                telemetryFiles = emptyList()
            )
        }
    }
}
