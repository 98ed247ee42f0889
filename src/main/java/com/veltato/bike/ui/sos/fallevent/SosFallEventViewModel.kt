/*
 * Drives the fall-detected SOS screen by mirroring the SOS manager's countdown and sending states
 * into a UiState, indicator events and one-shot navigation targets. Collectors started in init run
 * for the life of viewModelScope. One keeps the accepted contacts, and the countdown handler reads
 * that list when the timer reaches zero to choose whom to phone. The screen sends CancelTimer or
 * SendAlert through action and observes uiState and uiDestination.
 */
package com.veltato.bike.ui.sos.fallevent

import androidx.lifecycle.viewModelScope
import com.veltato.bike.base.BaseViewModel
import com.veltato.bike.base.IndicatorState
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.sos.SosManager
import com.veltato.bike.data.sos.SosNotificationManager
import com.veltato.bike.data.sos.exception.ReportFallException
import com.veltato.bike.data.sos.model.SosSendingEventState
import com.veltato.bike.ui.sos.SosConstant
import com.veltato.bike.ui.sos.model.SosConnection
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update

class SosFallEventViewModel @Inject constructor(
    private val sosManager: SosManager,
    private val sosNotificationManager: SosNotificationManager
) : BaseViewModel() {

    /**
     * contacts stays null until the connection observer delivers its first non-null list, and
     * remainingTime starts at the full timer length before any countdown tick arrives.
     */
    data class UiState(
        val triggerSOSFallWorker: Boolean = false,
        val contacts: List<SosConnection>? = null,
        val remainingTime: Int = SosConstant.TIMER_DURATION
    )

    sealed class UiAction {
        object CancelTimer : SosFallEventViewModel.UiAction()
        object SendAlert : SosFallEventViewModel.UiAction()
    }

    sealed class UiDestination {
        object Back : SosFallEventViewModel.UiDestination()
        object SentEvent : SosFallEventViewModel.UiDestination()
    }

    private val _uiState = MutableStateFlow(SosFallEventViewModel.UiState())
    val uiState: StateFlow<SosFallEventViewModel.UiState> = _uiState.asStateFlow()

    /**
     * There is no replay, one extra slot and DROP_OLDEST, so tryEmit never fails; if a second
     * action arrives before the first is taken, the older one is lost.
     */
    private val _action = MutableSharedFlow<SosFallEventViewModel.UiAction>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * A replay of one means a subscriber that arrives late still receives the most recent
     * destination.
     */
    private val _uiDestination = MutableSharedFlow<SosFallEventViewModel.UiDestination>(1, 1, BufferOverflow.DROP_OLDEST)
    val uiDestination: SharedFlow<SosFallEventViewModel.UiDestination> = _uiDestination.asSharedFlow()

    init {
        // Null emissions are skipped and only accepted connections are kept, so pending ones can
        // never be chosen as the primary contact below.
        sosManager.getConnectionObserver()
            .filterNotNull()
            .map { connections ->
                connections.filter{ it.isAccepted }
            }
            .onEach { connections ->
                _uiState.update { currentState ->
                    currentState.copy(
                        contacts = connections
                    )
                }
            }.launchIn(viewModelScope)

        sosManager.getSosSendingEventObserver()
            .onEach {
                when(it){
                    is SosSendingEventState.Countdown -> {
                        _uiState.update { currentState ->
                            currentState.copy(
                                remainingTime = it.remainingSeconds
                            )
                        }
                        // At zero the app phones the first contact marked primary, but only when
                        // the associated vehicle model reports a primary contact and the contact
                        // list has already loaded. For example, with contacts [A primary=false, B
                        // primary=true] the call goes to B, and with contacts still null no call
                        // is made.
                        if(it.remainingSeconds == 0){
                            // send call to emergency contact if has
                            if (DataManager.getAssociatedVehicleModel()?.hasPrimaryContact == true && _uiState.value.contacts != null) {
                                _uiState.value.contacts!!.firstOrNull { connection ->
                                    connection.primaryContact == true
                                }?.let {
                                    // A missing phone number is passed as an empty string; a
                                    // failed result becomes an error indicator, while a null
                                    // result raises nothing.
                                    val result = DataManager.callEmergencyContact(it.recipientPhone ?: "")
                                    // check for error
                                    result?.exceptionOrNull()?.let { error ->
                                        _indicatorEvent.tryEmit(
                                            IndicatorState.Error(
                                                error
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                    is SosSendingEventState.Error -> {
                        // A ReportFallException only sets triggerSOSFallWorker for the screen to
                        // act on; any other error goes to the error indicator.
                        when(it.error){
                            is ReportFallException -> {
                                _uiState.update { currentState ->
                                    currentState.copy(
                                        triggerSOSFallWorker = true
                                    )
                                }
                            }
                            else -> {
                                _indicatorEvent.tryEmit(
                                    IndicatorState.Error(
                                        it.error
                                    )
                                )
                            }
                        }
                    }
                    is SosSendingEventState.Sending -> {
                        _indicatorEvent.tryEmit(IndicatorState.Loading)
                    }
                    is SosSendingEventState.Sent -> {
                        // The notification is shown before the navigation target is emitted.
                        sosNotificationManager.showSosSendingEventNotification(true)
                        _uiDestination.tryEmit(SosFallEventViewModel.UiDestination.SentEvent)
                    }
                    is SosSendingEventState.Cancelled -> {
                        _uiDestination.tryEmit(SosFallEventViewModel.UiDestination.Back)
                    }
                    else -> {}
                }
            }.launchIn(viewModelScope)

        // Each action type has its own collector, so transformLatest restarts only on a repeat of
        // the same action. A second SendAlert cancels a still-running send, but a CancelTimer does
        // not.
        _action.filterIsInstance<SosFallEventViewModel.UiAction.CancelTimer>()
            .transformLatest {
                emitAll(handleCancelTimerAction(it))
            }.launchIn(viewModelScope)

        _action.filterIsInstance<SosFallEventViewModel.UiAction.SendAlert>()
            .transformLatest {
                emitAll(handleSendAlertAction(it))
            }.launchIn(viewModelScope)
    }

    /**
     * Collecting this flow calls cancelSendingEvent once and emits nothing.
     */
    private fun handleCancelTimerAction(value: UiAction.CancelTimer) = flow<Unit> {
        sosManager.cancelSendingEvent()
    }

    /**
     * The send flow runs on Dispatchers.IO; emitAll passes its values on, but nothing after
     * launchIn uses them.
     */
    private fun handleSendAlertAction(value: UiAction.SendAlert) = sosManager.sendSosEvent().flowOn(Dispatchers.IO)

    fun action(action: SosFallEventViewModel.UiAction){
        _action.tryEmit(action)
    }
}
