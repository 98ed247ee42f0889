/*
 * Turns a request to check SOS state into a one-shot navigation destination for the home screen.
 * action() pushes UiAction values into a private shared flow, and the init block collects
 * CheckSosEvents on viewModelScope. For each one it reads the SOS manager's current sending state
 * once and maps it to a UiDestination. Each result is pushed to uiDestination, and the screen must
 * already be collecting at that moment to receive it.
 */
package com.veltato.bike.ui.home.viewmodel

import androidx.lifecycle.viewModelScope
import com.veltato.bike.base.BaseViewModel
import com.veltato.bike.data.sos.SosManager
import com.veltato.bike.data.sos.model.SosSendingEventState
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

class SosHomeViewModel @Inject constructor(
    private val sosManager: SosManager,
) : BaseViewModel() {

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * There is no replay, so a destination emitted while nobody collects is lost; the one-slot
     * buffer with DROP_OLDEST lets tryEmit always succeed, replacing an unread destination with
     * the newer one.
     */
    private val _uiDestination =
        MutableSharedFlow<UiDestination>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    val uiDestination: SharedFlow<UiDestination> = _uiDestination.asSharedFlow()

    /**
     * This uses the same setup, so action() never suspends; if two actions arrive before the
     * collector takes one, only the later is kept.
     */
    private val _action: MutableSharedFlow<UiAction> =
        MutableSharedFlow(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    init {
        _action
            .filterIsInstance<UiAction.CheckSosEvents>()
            .flatMapLatest {
                handleCheckSosEventsAction(it)
            }
            .onEach { _uiDestination.tryEmit(it) }
            .launchIn(viewModelScope)
    }

    // Maps the current SOS sending state to a one-shot navigation destination.
    private fun handleCheckSosEventsAction(action: UiAction.CheckSosEvents): Flow<UiDestination> {
        // Only the first value is read, so this is a snapshot; an observer that completes without
        // emitting gives null, which filterNotNull drops.
        return flow { emit(sosManager.getSosSendingEventObserver().firstOrNull()) }
            .filterNotNull()
            .mapNotNull {
                // States other than these three map to null and emit no destination.
                when (it) {
                    is SosSendingEventState.Countdown -> UiDestination.SosSendingEvent
                    is SosSendingEventState.Sent -> UiDestination.SosSentEvent
                    is SosSendingEventState.Error -> UiDestination.SosSentErrorEvent(it.error)
                    else -> null
                }
            }
    }

    data class UiState(val a: Int = 0)

    fun action(action: UiAction) {
        _action.tryEmit(action)
    }

    sealed class UiAction {
        object CheckSosEvents : UiAction()
    }

    sealed class UiDestination {
        object SosSendingEvent : UiDestination()
        data class SosSentErrorEvent(val throwable: Throwable?) : UiDestination()
        object SosSentEvent : UiDestination()

    }
}
