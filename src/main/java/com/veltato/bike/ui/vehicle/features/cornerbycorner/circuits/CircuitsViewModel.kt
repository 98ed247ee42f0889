/*
 * Drives a circuit list screen. Events from the UI go through a shared flow to a collector started
 * in init, which passes them to suspend handlers that call CornerByCornerManager and write the
 * results into one state flow. Opening a circuit's detail also clears that circuit's update flag
 * and sends a one-shot side effect through a channel. Locally stored circuits are loaded once at
 * construction, separately from events.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.circuits

import androidx.lifecycle.viewModelScope
import com.veltato.bike.base.BaseViewModel
import com.veltato.bike.data.manager.CornerByCornerManager
import com.veltato.bike.ui.vehicle.features.cornerbycorner.circuits.CircuitsContract.Event
import com.veltato.bike.ui.vehicle.features.cornerbycorner.circuits.CircuitsContract.SideEffect
import com.veltato.bike.ui.vehicle.features.cornerbycorner.circuits.CircuitsContract.State
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.receiveAsFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class CircuitsViewModel @Inject constructor(
    private val cornerByCornerManager: CornerByCornerManager
) : BaseViewModel() {

    /**
     * With no replay or buffer, an event emitted while nobody collects is dropped, and emit
     * suspends until the init collector receives it.
     */
    private val _event: MutableSharedFlow<Event> = MutableSharedFlow()
    val event = _event.asSharedFlow()

    private val _state = MutableStateFlow(State.idle())
    val state = _state.asStateFlow()

    /**
     * A rendezvous channel, so each side effect reaches one collector once and send waits for it.
     */
    private val _sideEffect = Channel<SideEffect>()
    val sideEffect = _sideEffect.receiveAsFlow()

    init {
        // Events are handled only after this finishes, so a LoadCircuits result is set last.
        val localCircuitsLoad = viewModelScope.launch(Dispatchers.IO) {
            getAllLocalCircuits()
        }

        viewModelScope.launch(Dispatchers.IO, start = CoroutineStart.UNDISPATCHED) {
            event.collect {
                localCircuitsLoad.join()
                handleEvent(it)
            }
        }
    }

    fun sendEvent(event: Event) {
        viewModelScope.launch(Dispatchers.IO) { _event.emit(event) }
    }

    private suspend fun handleEvent(event: Event) {
        when (event) {
            is Event.LoadCircuits -> fetchCircuits(event.query)
            is Event.FetchCircuitDetail -> fetchCircuitDetail(event.circuitId)
        }
    }

    private suspend fun getAllLocalCircuits() {
        cornerByCornerManager.getLocalCircuitsByCountry("").onSuccess {
            // Only the first element of each pair is kept for the list.
            val circuits = it.map { pair ->
                pair.first
            }
            _state.update { state ->
                state.copy(isLoading = false, circuits = circuits)
            }
        }.onFailure {
            // On failure only a log is written and state is left as it was.
            Timber.e(it)
        }
    }

    private suspend fun fetchCircuits(query: String) {
        _state.update { state ->
            state.copy(isLoading = true)
        }
        cornerByCornerManager.fetchCircuitsByCountry(query).onSuccess {
            _state.update { state ->
                state.copy(isLoading = false, circuits = it)
            }
        }.onFailure {
            _state.update { state ->
                state.copy(isLoading = false)
            }
        }
    }

    private suspend fun fetchCircuitDetail(circuitId: String) {
        _state.update { state ->
            state.copy(isLoading = true)
        }

        // If no circuit in the current state has this id, only the loading flag is cleared, so the
        // detail can only be opened for a listed circuit.
        _state.value.circuits.firstOrNull { it.id == circuitId }?.let {
            cornerByCornerManager.fetchCircuitDetail(it).onSuccess { pair ->
                val updateCircuits = _state.value.circuits
                updateCircuits.first { fetchedCircuits ->
                    fetchedCircuits.id == pair.first.id
                }.apply {
                    // Mutates the shared circuit object in place, so the copied state keeps the
                    // same list instance.
                    this.needUpdate = false
                }
                _state.update { state ->
                    state.copy(isLoading = false, circuits = updateCircuits)
                }
                // Suspends until the screen collects the side effect.
                _sideEffect.send(SideEffect.OpenCircuitDetail(pair.first))
            }.onFailure {
                _state.update { state ->
                    state.copy(isLoading = false)
                }
            }
        } ?: _state.update { state ->
            state.copy(isLoading = false)
        }
    }

}
