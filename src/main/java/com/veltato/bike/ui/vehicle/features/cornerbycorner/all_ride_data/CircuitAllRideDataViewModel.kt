/*
 * Keeps the list of circuit telemetry files for a screen and lets the UI fetch or delete them by
 * sending events. sendEvent emits each event into a shared flow, and a single collector started in
 * init passes events to handleEvent one at a time on the IO dispatcher. Each handler sets loading,
 * calls the corner manager, writes the result into the state flow and clears loading. Failed
 * deletes also send an error toast through a channel.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.all_ride_data

import androidx.lifecycle.viewModelScope
import com.veltato.bike.base.BaseViewModel
import com.veltato.bike.data.manager.CornerByCornerManager
import com.veltato.bike.data.model.TelemetryFile
import com.veltato.bike.ui.vehicle.features.cornerbycorner.all_ride_data.CircuitAllRideDataContract.Event
import com.veltato.bike.ui.vehicle.features.cornerbycorner.all_ride_data.CircuitAllRideDataContract.SideEffect
import com.veltato.bike.ui.vehicle.features.cornerbycorner.all_ride_data.CircuitAllRideDataContract.State
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CircuitAllRideDataViewModel @Inject constructor(
    private val cornerManager: CornerByCornerManager
) : BaseViewModel() {

    private val _event = MutableSharedFlow<Event>()
    val event: SharedFlow<Event>
        get() = _event.asSharedFlow()

    fun sendEvent(event: Event) {
        viewModelScope.launch(Dispatchers.IO) { _event.emit(event) }
    }

    private val _state = MutableStateFlow(State.idle())
    val state: StateFlow<State>
        get() = _state.asStateFlow()

    /**
     * This is a default rendezvous channel, so send suspends until the UI collects, and
     * receiveAsFlow hands each toast to one receiver only once.
     */
    private val _sideEffect = Channel<SideEffect>()
    val sideEffect: Flow<SideEffect>
        get() = _sideEffect.receiveAsFlow()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // Collecting in order means a fetch and a delete never run at the same time; the next
            // event waits until the current handler returns.
            event.collect { event -> handleEvent(event)  }
        }
    }

    private suspend fun handleEvent(event: Event) {
        when (event) {
            is Event.FetchAllTelemetryFiles -> {
                fetchAllTelemetryFiles()
            }
            is Event.DeleteCircuitTelemetryFile -> {
                deleteCircuitTelemetryFile(event.file)
            }
        }
    }

    private suspend fun fetchAllTelemetryFiles() {
        _state.update {
            _state.value.copy(loading = true)
        }
        cornerManager.fetchCircuitTelemetryFiles()
            .onSuccess {
                // Clears any selection left on the fetched files, then orders them newest first by
                // date before publishing them.
                it.forEach { it.isSelected = false }
                val list = it.sortedByDescending { it.date }
                _state.update { _state.value.copy(telemetryFiles = list) }
                _state.update { _state.value.copy(loading = false) }
            }
            .onFailure {
                _state.update { _state.value.copy(loading = false) }
            }
    }

    private suspend fun deleteCircuitTelemetryFile(file: TelemetryFile) {
        _state.update {
            _state.value.copy(loading = true)
        }
        cornerManager.deleteCircuitTelemetryFile(file)
            .onSuccess {
                // A call that succeeds but reports false is handled like a failure: loading ends
                // and the error toast is sent.
                if (it) {
                    // Updates the list locally instead of fetching it again: every element equal
                    // to the deleted file is removed, and the rest keep their order.
                    val telemetryFiles = state.value.telemetryFiles.filter { file != it }
                    _state.update { _state.value.copy(loading = false, telemetryFiles = telemetryFiles) }
                } else {
                    _state.update { _state.value.copy(loading = false) }
                    _sideEffect.send(SideEffect.ErrorToast)
                }
            }
            .onFailure {
                _state.update { _state.value.copy(loading = false) }
                _sideEffect.send(SideEffect.ErrorToast)
            }
    }
}
