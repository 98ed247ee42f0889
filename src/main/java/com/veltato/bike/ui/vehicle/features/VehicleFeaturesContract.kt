/*
 * Groups the screen's contract types: a State holding only a loading flag, with idle meaning
 * false, and a ShowLoading side effect.
 */
package com.veltato.bike.ui.vehicle.features

interface VehicleFeaturesContract {
    sealed interface Event

    data class State(val loading: Boolean) {
        companion object {
            fun idle() = State(loading = false)
        }
    }

    sealed interface SideEffect {
        data class ShowLoading(val isShown: Boolean) : SideEffect
    }
}
