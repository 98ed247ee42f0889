/*
 * Keeps the screen state for an SOS event that has been sent, and turns user actions into
 * navigation. It merges accepted contacts, the sent event, the navigator license and map readiness
 * into one UiState. Actions pass through a one-slot shared flow that collectors started in init
 * pick up. Mark-safe calls the manager on the IO dispatcher and turns its results into Back. All
 * collectors live in viewModelScope.
 */
package com.veltato.bike.ui.sos.sentevent

import androidx.lifecycle.viewModelScope
import com.veltato.bike.base.BaseViewModel
import com.veltato.bike.data.featureflag.NavigatorLicenseFeatureFlag
import com.veltato.bike.data.manager.NavigatorLicenseManager
import com.veltato.bike.data.model.NavigatorLicense
import com.veltato.bike.data.sos.SosManager
import com.veltato.bike.data.sos.model.SosSendingEventState
import com.veltato.bike.ui.sos.model.SosConnection
import com.veltato.bike.ui.sos.model.SosEvent
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update

class SosSentEventViewModel @Inject constructor(
    private val sosManager: SosManager,
    private val navigatorLicenseManager: NavigatorLicenseManager
) : BaseViewModel() {

    // region uiState
    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * Each field stays null until its source emits, so a null contacts list means not loaded yet,
     * while an empty list means no accepted contacts.
     */
    data class UiState(
        val contacts: List<SosConnection>? = null,
        val sosEvent: SosEvent? = null,
        val navigatorLicense: NavigatorLicense? = null,
        val isMapReady: Boolean = false
    )
    // endregion

    // region uiDestination
    private val _uiDestination = MutableSharedFlow<UiDestination>(
        replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Replay is 0, so a destination emitted while no one collects is lost. With DROP_OLDEST,
     * tryEmit never fails and keeps only the newest pending value.
     */
    val uiDestination = _uiDestination.asSharedFlow()

    sealed class UiDestination {
        object Back : UiDestination()
    }
    // endregion

    // region action
    private val _action = MutableSharedFlow<UiAction>(
        replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    sealed class UiAction {
        object OnMapReady : UiAction()
        object MarkSosSafe : UiAction()
    }

    /**
     * Does not suspend, so it can be called from UI callbacks. If two actions arrive before the
     * first is collected, the older one is dropped.
     */
    fun action(action: UiAction) {
        _action.tryEmit(action)
    }
    // endregion

    init {
        // Null lists are skipped, and each emitted list is narrowed to accepted connections before
        // it replaces contacts.
        sosManager.getConnectionObserver().filterNotNull().map { it.filter { sos -> sos.isAccepted } }
            .onEach { _uiState.update { state -> state.copy(contacts = it) } }.launchIn(viewModelScope)

        sosManager.getSosSendingEventObserver().mapNotNull { (it as? SosSendingEventState.Sent)?.event }
            .onEach {
                _uiState.update { state -> state.copy(sosEvent = it) }
                // The manager's session is cleared only after the Sent event has been copied into
                // state.
                sosManager.clearSosEventSession()
            }.launchIn(viewModelScope)

        // The license is observed only when a vid exists. Otherwise navigatorLicense stays null.
        NavigatorLicenseFeatureFlag.getInstance().getVid()?.let {
            navigatorLicenseManager.getNavigatorLicenseObserver(vid = it).onEach { license ->
                _uiState.value = _uiState.value.copy(navigatorLicense = license)
            }.launchIn(viewModelScope)
        }



        _action.filterIsInstance<UiAction.OnMapReady>()
            .onEach { _uiState.update { it.copy(isMapReady = true) } }.launchIn(viewModelScope)

        // transformLatest cancels an unfinished mark-safe run when a newer MarkSosSafe arrives.
        _action.filterIsInstance<UiAction.MarkSosSafe>()
            .transformLatest {
                emitAll(handleMarkSosSafeEventAction(it))
            }
            .onEach { _uiDestination.tryEmit(it) }
            .launchIn(viewModelScope)
    }

    /**
     * Later Sent events from the manager can overwrite this value.
     */
    fun onArgumentReceived(sosEvent: SosEvent?) {
        _uiState.update { it.copy(sosEvent = sosEvent) }
    }

    /**
     * Reads the event id when called. With no event or a null id, the flow is empty and nothing is
     * emitted. Each emission after transformLoading maps to Back.
     */
    private fun handleMarkSosSafeEventAction(action: UiAction.MarkSosSafe?): Flow<UiDestination> =
        flowOf(_uiState.value.sosEvent?.id).filterNotNull().transformLatest { id ->
            emitAll(sosManager.markSosSafe(id).flowOn(Dispatchers.IO).transformLoading())
        }.map { UiDestination.Back }
}
