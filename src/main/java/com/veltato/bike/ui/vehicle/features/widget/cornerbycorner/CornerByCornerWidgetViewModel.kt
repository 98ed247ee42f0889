/*
 * A view model for the widget. Events pass through a shared flow, and a coroutine started in init
 * collects them into handleEvent. State is a StateFlow that starts idle. Side effects go through a
 * channel exposed as a flow. Nothing updates state or sends side effects yet.
 */
package com.veltato.bike.ui.vehicle.features.widget.cornerbycorner

import androidx.lifecycle.viewModelScope
import com.veltato.bike.base.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class CornerByCornerWidgetViewModel @Inject constructor() : BaseViewModel() {


    /**
     * This flow has no replay or buffer, so an event emitted while nothing is collecting is
     * dropped.
     */
    private val _event: MutableSharedFlow<CornerByCornerWidgetContract.Event> = MutableSharedFlow()
    val event: SharedFlow<CornerByCornerWidgetContract.Event>
        get() = _event.asSharedFlow() // read-only public view
    fun sendEvent(event: CornerByCornerWidgetContract.Event) {
        // Emission is launched on IO, so callers return at once and never suspend.
        viewModelScope.launch(Dispatchers.IO) { _event.emit(event) }
    }

    private val _state: MutableStateFlow<CornerByCornerWidgetContract.State> = MutableStateFlow(
        CornerByCornerWidgetContract.State.idle())
    val state: StateFlow<CornerByCornerWidgetContract.State>
        get() = _state.asStateFlow() // read-only public view

    /**
     * The init block must stay below _event. Property initializers run in order, and collecting
     * event before _event is set would fail.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            event.collect { handleEvent(it) }
        }
    }

    /**
     * This is a rendezvous channel. Through receiveAsFlow, each side effect reaches only one
     * collector.
     */
    private val _sideEffect = Channel<CornerByCornerWidgetContract.SideEffect>()
    val sideEffect: Flow<CornerByCornerWidgetContract.SideEffect>
        get() = _sideEffect.receiveAsFlow() // read-only public view

    private suspend fun handleEvent(event: CornerByCornerWidgetContract.Event) {
        // No events are handled yet
    }
}
