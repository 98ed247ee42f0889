/*
 * Declares the states of the GPX routes list, idle or a loaded route list, and its commands, which
 * load the routes or move a route between positions.
 */
package com.veltato.bike.ui.navigator.gpx.routes

import com.veltato.bike.data.gpx.model.Route

class GpxRoutesContract {
    sealed interface State {
        data class RoutesState(val data: List<Route>) : State
        object Idle : State
    }

    sealed interface Command {
        object LoadRoutes : Command
        class UpdateIndex(val fromPosition: Int, val toPosition: Int) : Command
    }
}
