/*
 * Drives an SOS widget by mirroring the number of pending SOS requests into a state flow and
 * turning view actions into navigation destinations. Actions passed to action() go into a shared
 * flow, and separate collectors started in init split them by type. A click reads the current
 * receiving and pending-sending events once and picks a destination. A pending-requests action
 * with a non-null brand runs the manager's connections flow on the IO dispatcher. Every collector
 * runs in viewModelScope.
 */
package com.veltato.bike.ui.sos.widget

import androidx.lifecycle.viewModelScope
import com.veltato.bike.base.BaseViewModel
import com.veltato.bike.data.sos.SosManager
import com.veltato.bike.ui.sos.model.SosEvent
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.Flow

class SosWidgetViewModel @Inject constructor(
    private val sosManager: SosManager,
) : BaseViewModel() {

    data class UiState(
        val pendingRequestCount: Int = 0,
    )

    private val _uiState = MutableStateFlow(UiState())
    val uiState = _uiState.asStateFlow()

    /**
     * The one-slot buffer with DROP_OLDEST means tryEmit does not fail. If the collector lags, an
     * unread destination is replaced by the newer one.
     */
    private val _uiDestination = MutableSharedFlow<UiDestination>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val uiDestination = _uiDestination.asSharedFlow()

    sealed class UiAction {
        class GetPendingRequests(val brand: String?) : UiAction()
        object ClickView : UiAction()
    }

    sealed class UiDestination {
        class SosReceiveEvent(val sosEvent: SosEvent) : UiDestination()
        class SosSentEvent(val sosEvent: SosEvent) : UiDestination()
        object SosContact : UiDestination()
    }


    /**
     * Uses the same buffer policy as the destinations, so a burst of actions keeps only the latest
     * one not yet collected.
     */
    private val _action = MutableSharedFlow<UiAction>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * A null request list counts as 0. For example, three requests with two pending set
     * pendingRequestCount to 2.
     */
    init {
        // keep the pending request count in the ui state
        sosManager.getRequestObserver()
            .map { it?.count { c -> c.isPending } ?: 0 }
            .onEach { count ->
                _uiState.update {
                    it.copy(
                        pendingRequestCount = count,
                    )
                }
            }
            .launchIn(viewModelScope)

        // observe viewAction
        _action.filterIsInstance<UiAction.GetPendingRequests>()
            .transformLatest {
                // transformLatest cancels a still-running load when a newer GetPendingRequests
                // action arrives.
                emitAll(handleGetPendingRequestsAction(it))
            }
            .launchIn(viewModelScope)

        // observe viewAction
        _action.filterIsInstance<UiAction.ClickView>()
            .transformLatest {
                // A newer click cancels the previous lookup before it emits, so only the last
                // click navigates.
                emitAll(handleActionClickView(it))
            }
            .onEach {
                _uiDestination.tryEmit(it)
            }.launchIn(viewModelScope)
    }

    /**
     * With a null brand, filterNotNull yields an empty flow, so getConnections is never called.
     */
    private fun handleGetPendingRequestsAction(action: UiAction.GetPendingRequests): Flow<Unit> =
        flowOf(action.brand)
            .filterNotNull()
            .transformLatest {
                emitAll(sosManager.getConnections())
            }
            .flowOn(Dispatchers.IO)
            .transformLoading()

    private fun handleActionClickView(action: UiAction.ClickView): Flow<UiDestination> =
        flow {
            // firstOrNull takes only the first emission of each observer, then its first event.
            // The result is null if the flow ends without emitting or the list is empty.
            val receiveEvent = sosManager.getSosReceivingEventObserver().firstOrNull()?.firstOrNull()
            val sentEvent = sosManager.getSosPendingSendingEventObserver().firstOrNull()?.firstOrNull()
            // A pending sent event wins over a received one. With neither present, the destination
            // is SosContact.
            if (sentEvent != null) {
                emit(UiDestination.SosSentEvent(sentEvent))
            } else if (receiveEvent != null) {
                emit(UiDestination.SosReceiveEvent(receiveEvent))
            } else {
                emit(UiDestination.SosContact)
            }
        }

    fun action(action: UiAction) {
        _action.tryEmit(action)
    }
}
