/*
 * Turns events into state changes. sendEvent emits each event on a buffered shared flow in call
 * order. A collector started in init passes each event to handleEvent, which replaces the
 * StateFlow value with a modified copy. The UI reads state and sideEffect; this class never sends
 * anything on the side-effect channel.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner

import androidx.lifecycle.viewModelScope
import com.veltato.bike.base.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CornerByCornerViewModel @Inject constructor(

) : BaseViewModel() {

    /**
     * With no replay and an unbounded buffer, tryEmit never fails while the init collector is subscribed.
     */
    private val _event = MutableSharedFlow<CornerByCornerContract.Event>(extraBufferCapacity = Channel.UNLIMITED)
    private val _state = MutableStateFlow(CornerByCornerContract.State.idle())
    private val _sideEffect = Channel<CornerByCornerContract.SideEffect>()

    init {
        // Runs for the life of viewModelScope and handles one event at a time, in the order the
        // collector receives them.
        viewModelScope.launch(Dispatchers.IO, start = CoroutineStart.UNDISPATCHED) {
            event.collect {
                handleEvent(it)
            }
        }
    }

    val event: SharedFlow<CornerByCornerContract.Event>
        get() = _event.asSharedFlow()
    fun sendEvent(event: CornerByCornerContract.Event) {
        _event.tryEmit(event)
    }
    val state: StateFlow<CornerByCornerContract.State>
        get() = _state.asStateFlow()
    val sideEffect: Flow<CornerByCornerContract.SideEffect>
        get() = _sideEffect.receiveAsFlow()

    /**
     * Each branch uses update, so every change is applied atomically. For example,
     * ShowCircuitHistory on the idle state gives tabIndex 1, while circuitDetail and bestLap stay
     * null.
     */
    private suspend fun handleEvent(event: CornerByCornerContract.Event) {
        _state.run {
            when (event) {
                is CornerByCornerContract.Event.ShowCircuits -> update {
                    it.copy(
                        tabIndex = -1
                    )
                }
                is CornerByCornerContract.Event.ShowCircuitSettings -> update {
                    // Opening settings also clears circuitDetail, so any earlier detail must be
                    // sent again through UpdateCircuitDetail.
                    it.copy(
                        tabIndex = 0,
                        circuitDetail = null,
                    )
                }
                is CornerByCornerContract.Event.UpdateCircuitDetail -> update {
                    it.copy(circuitDetail = event.circuitDetail)
                }
                is CornerByCornerContract.Event.ShowCircuitHistory -> update {
                    it.copy(tabIndex = 1)
                }
                is CornerByCornerContract.Event.UpdateBestLap -> update {
                    it.copy(bestLap = event.lapTime)
                }
                is CornerByCornerContract.Event.ShowCircuitUpload -> update {
                    it.copy(tabIndex = 2)
                }
            }
        }
    }
}
