/*
 * Describes the widget's contract: a State holding only a loading flag, with empty Event and
 * SideEffect hierarchies.
 */
package com.veltato.bike.ui.vehicle.features.widget.cornerbycorner

interface CornerByCornerWidgetContract {
    data class State(
        val loading: Boolean
    ) {
        companion object {
            fun idle() = State(
                loading = false
            )
        }
    }
    sealed interface Event
    sealed interface SideEffect
}
