/*
 * Holds the route list screen's state. UI commands pass through one shared flow: LoadRoutes reads
 * all routes from RouteManager into the state flow, and UpdateIndex moves one route, saves the
 * renumbered list and reloads it. Reordering needs a loaded RoutesState, so LoadRoutes must come
 * first.
 */
package com.veltato.bike.ui.navigator.gpx.routes

import androidx.lifecycle.viewModelScope
import com.veltato.bike.base.BaseViewModel
import com.veltato.bike.data.gpx.RouteManager
import com.veltato.bike.data.gpx.model.Route
import com.veltato.bike.ui.navigator.gpx.routes.GpxRoutesContract.Command
import com.veltato.bike.ui.navigator.gpx.routes.GpxRoutesContract.State
import java.util.Collections
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class GpxRoutesViewModel @Inject constructor(
    private val routeManager: RouteManager
) : BaseViewModel() {

    private val _command = MutableSharedFlow<Command>()

    private val _uiState = MutableStateFlow<State>(State.Idle)

    val uiState: StateFlow<State>
        get() = _uiState.asStateFlow()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            _command.collect(::handleCommand)
        }
        // Because of the 50 ms debounce, only the last UpdateIndex of a quick burst is applied,
        // while the general collector ignores this command.
        _command.filterIsInstance<Command.UpdateIndex>()
            .debounce(50)
            .onEach {
                if (updateIndex(it)) {
                    loadRoutes()
                }
            }
            .flowOn(Dispatchers.IO)
            .launchIn(viewModelScope)
    }

    fun sendCommand(command: Command) {
        viewModelScope.launch(Dispatchers.IO) {
            _command.emit(command)
        }
    }

    private suspend fun handleCommand(command: Command) {
        when (command) {
            is Command.LoadRoutes -> loadRoutes()
            else -> {
            }
        }
    }

    private suspend fun loadRoutes() {
        _uiState.emit(
            State.RoutesState(
                routeManager.getRoutes()
            )
        )
    }

    private suspend fun updateIndex(command: Command.UpdateIndex): Boolean {
        // Before any routes are loaded there is nothing to reorder, so it returns false and no
        // reload follows.
        val oldState = _uiState.value as? State.RoutesState ?: return false
        var fromPosition = command.fromPosition
        val toPosition = command.toPosition

        // Move the route one step at a time so the others keep their relative order
        val list = ArrayList<Route>(oldState.data)
        // Example: moving index 1 to 3 in [A,B,C,D] swaps (1,2) then (2,3), giving [A,C,D,B].
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(list, i, i + 1)
            }
        } else {
            // Example: moving index 3 to 1 swaps (3,2) then (2,1), giving [A,D,B,C]; equal
            // positions swap nothing.
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(list, i, i - 1)
            }
        }

        // Each route's displayOrderIndex is set to its new list position, so the saved order
        // matches the list.
        list.forEachIndexed { index, route ->
            route.displayOrderIndex = index
        }

        routeManager.updateRoutes(list)
        return true
    }
}
