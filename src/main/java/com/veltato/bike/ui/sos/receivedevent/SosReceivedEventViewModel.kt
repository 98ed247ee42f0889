/*
 * Drives the screen for a received SOS event: state lives in a StateFlow, one-shot navigation goes
 * out through a SharedFlow, and UI actions pass through an internal action flow.
 * onArgumentReceived must be called first; it stores the event, asks for a connection, reports
 * receipt to SosManager and then follows updates for that event id. The init block splits the
 * action flow into one collector per action type, and each result either updates the state or
 * emits Back. When the feature flag yields a vid, a navigator-license observer also writes into
 * the state.
 */
package com.veltato.bike.ui.sos.receivedevent

import androidx.lifecycle.viewModelScope
import com.veltato.bike.base.BaseViewModel
import com.veltato.bike.data.featureflag.NavigatorLicenseFeatureFlag
import com.veltato.bike.data.manager.NavigatorLicenseManager
import com.veltato.bike.data.model.NavigatorLicense
import com.veltato.bike.data.sos.SosManager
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
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class SosReceivedEventViewModel @Inject constructor(
    private val sosManager: SosManager,
    private val navigatorLicenseManager: NavigatorLicenseManager,
) : BaseViewModel() {

    data class UiState(
        val sosEvent: SosEvent? = null,
        val connection: SosConnection? = null,
        val navigatorLicense: NavigatorLicense? = null,
        val isMapReady: Boolean = false,
    )

    sealed class UiDestination {
        object Back : UiDestination()
    }

    sealed class UiAction {
        object GetConnection : UiAction()
        object IgnoreEmergencyEvent : UiAction()
        object OnMapReady : UiAction()
    }

    private val _uiState: MutableStateFlow<UiState> = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * With replay 0, a destination emitted while nothing collects is lost. The one-slot buffer
     * with DROP_OLDEST means tryEmit never fails.
     */
    private val _uiDestination: MutableSharedFlow<UiDestination> = MutableSharedFlow(
        replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val uiDestination: SharedFlow<UiDestination> = _uiDestination.asSharedFlow()

    /**
     * Only one pending action is buffered. In a burst, the older unprocessed action is dropped in
     * favour of the newer one.
     */
    private val _action: MutableSharedFlow<UiAction> = MutableSharedFlow(
        replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    init {
        // When getVid returns null, no observer starts and navigatorLicense stays null.
        NavigatorLicenseFeatureFlag.getInstance().getVid()?.let { vid ->
            navigatorLicenseManager.getNavigatorLicenseObserver(vid = vid)
                .onEach { navigatorLicense ->
                    _uiState.value = _uiState.value.copy(navigatorLicense = navigatorLicense)
                }
                .launchIn(viewModelScope)
        }
        // flatMapLatest cancels a connection build still in progress when a newer GetConnection
        // arrives.
        _action.filterIsInstance<UiAction.GetConnection>()
            .flatMapLatest { handleGetConnectionAction(it) }
            .onEach { connection -> _uiState.update { it.copy(connection = connection) } }
            .launchIn(viewModelScope)
        // Each value from the ignore flow becomes Back. If the flow ends empty, the screen stays
        // open.
        _action.filterIsInstance<UiAction.IgnoreEmergencyEvent>()
            .flatMapLatest { handleIgnoreEmergencyEventAction(it) }
            .onEach { _uiDestination.tryEmit(it) }
            .launchIn(viewModelScope)
        _action.filterIsInstance<UiAction.OnMapReady>()
            .onEach { _uiState.update { it.copy(isMapReady = true) } }
            .launchIn(viewModelScope)
    }

    private fun handleGetConnectionAction(action: UiAction.GetConnection): Flow<SosConnection> {
        // Reads sosEvent when the action is handled. If it is still null, the flow is empty and
        // connection keeps its old value.
        return flowOf(_uiState.value.sosEvent)
            .filterNotNull()
            .map { sosEvent ->
                SosConnection(
                    id = "id",
                    senderName = sosEvent.senderName,
                    senderEmail = sosEvent.senderEmailAddress,
                    recipientName = null,
                    recipientEmail = null,
                    recipientPhone = null,
                    recipientRelationship = null,
                    status = SosConnection.Status.Accepted,
                    primaryContact = null,
                )
            }
            .flowOn(Dispatchers.IO)
            .transformLoading()
    }

    private fun handleIgnoreEmergencyEventAction(action: UiAction.IgnoreEmergencyEvent): Flow<UiDestination.Back> {
        // The email is captured once, when the action is handled. A null email means
        // ignoreReceivingEvent is never called and nothing is emitted.
        val senderEmail = _uiState.value.sosEvent?.senderEmailAddress
        return flowOf(senderEmail)
            .filterNotNull()
            .flatMapLatest { email ->
                sosManager.ignoreReceivingEvent(senderEmail = email)
                    .flowOn(Dispatchers.IO)
                    .transformLoading()
            }
            .map { UiDestination.Back }
    }

    fun onArgumentReceived(sosEvent: SosEvent?, sosNotificationType: String?) {
        // A null event is ignored completely, so no connection is requested and no observer
        // starts.
        if (sosEvent == null) return
        _uiState.update { it.copy(sosEvent = sosEvent) }
        // sosEvent is stored before GetConnection is sent so that handleGetConnectionAction can
        // read it from the state.
        action(action = UiAction.GetConnection)
        // Only "SOS_REPORT_SAFE" skips onReceiveSosEvent. Any other value, including null, reports
        // the event.
        when (sosNotificationType) {
            "SOS_REPORT_SAFE" -> {}
            else -> sosManager.onReceiveSosEvent(sosEvent = sosEvent)
        }
        // Each call launches another collector in viewModelScope. distinctUntilChanged skips a new
        // event that equals the previous one.
        sosManager.getSosReceivingEventObserver(eventId = sosEvent.id)
            .filterNotNull()
            .distinctUntilChanged()
            .onEach { event -> _uiState.update { it.copy(sosEvent = event) } }
            .launchIn(viewModelScope)
    }

    fun action(action: UiAction) {
        // tryEmit returns at once without suspending, so this can be called from non-coroutine UI
        // code.
        _action.tryEmit(action)
    }
}
