/*
 * Holds the SOS request lists and carries out request actions. Only the SosManager request
 * observer writes uiState, splitting each emitted list into pending and accepted. Actions pass
 * through a one-slot shared flow to one collector per action type, and each collector switches to
 * the newest action of its type. Accept, decline and delete find the row in the current list, call
 * SosManager, then fetch connections, all on Dispatchers.IO and wrapped by transformLoading.
 */
package com.veltato.bike.ui.sos.request

import androidx.lifecycle.viewModelScope
import com.veltato.bike.base.BaseViewModel
import com.veltato.bike.data.sos.SosManager
import com.veltato.bike.ui.sos.model.SosConnection
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

/**
 * The requests other riders sent to the current user: pending ones can be accepted or declined,
 * accepted ones deleted. After each change the connections are fetched again, so a request moves
 * to the list its new status belongs to.
 */
@HiltViewModel
class SosRequestViewModel @Inject constructor(
    private val sosManager: SosManager,
) : BaseViewModel() {

    /**
     * Both lists come from one observer emission. They are null before the first one and whenever
     * it emits null, and a request that is neither pending nor accepted is in neither list.
     */
    data class UiState(
        val pendingRequests: List<SosConnection>? = null,
        val acceptedRequests: List<SosConnection>? = null,
    )

    sealed class UiAction {
        object GetRequests : UiAction()
        /**
         * Positions index uiState.pendingRequests (accept, decline) or acceptedRequests (delete).
         */
        class AcceptRequest(val position: Int) : UiAction()
        class DeclineRequest(val position: Int) : UiAction()
        class DeleteRequest(val position: Int) : UiAction()
    }

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * tryEmit on this flow never fails: with one buffer slot and DROP_OLDEST, an action still
     * waiting when the next one arrives is dropped.
     */
    private val _action = MutableSharedFlow<UiAction>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    init {
        sosManager.getRequestObserver()
            .onEach { requests ->
                _uiState.update {
                    it.copy(
                        pendingRequests = requests?.filter { request -> request.isPending },
                        acceptedRequests = requests?.filter { request -> request.isAccepted },
                    )
                }
            }
            .launchIn(viewModelScope)

        // The fetched connections are not written to uiState here; the lists change only through
        // the observer above.
        _action.filterIsInstance<UiAction.GetRequests>()
            .flatMapLatest { sosManager.getConnections().flowOn(Dispatchers.IO).transformLoading() }
            .launchIn(viewModelScope)

        // A newer accept cancels one still running. The list is read when the action is handled,
        // so the position means the row shown at that moment.
        _action.filterIsInstance<UiAction.AcceptRequest>()
            .flatMapLatest { action ->
                handleRequestChange(_uiState.value.pendingRequests, action.position) {
                    sosManager.acceptConnection(it)
                }
            }
            .launchIn(viewModelScope)

        _action.filterIsInstance<UiAction.DeclineRequest>()
            .flatMapLatest { action ->
                handleRequestChange(_uiState.value.pendingRequests, action.position) {
                    sosManager.declineConnection(it)
                }
            }
            .launchIn(viewModelScope)

        // Indexes acceptedRequests instead of the pending list. handleRequestChange refetches
        // connections once for each value the change flow emits, so a change that completes
        // without emitting causes no refetch; flowOn moves the lookup, the change and the refetch
        // to Dispatchers.IO.
        _action.filterIsInstance<UiAction.DeleteRequest>()
            .flatMapLatest { action ->
                handleRequestChange(_uiState.value.acceptedRequests, action.position) {
                    sosManager.deleteRequest(it.id!!)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * An out-of-range position (a row removed before the click was handled) does nothing.
     */
    private fun handleRequestChange(
        requests: List<SosConnection>?,
        position: Int,
        change: (SosConnection) -> Flow<Unit>,
    ): Flow<Unit> =
        flowOf(requests?.getOrNull(position))
            .mapNotNull { it }
            .flatMapConcat { change(it) }
            .flatMapConcat { sosManager.getConnections() }
            .flowOn(Dispatchers.IO)
            .transformLoading()

    /**
     * Does not suspend, so it can be called from click listeners; lost actions follow the buffer
     * rules of _action.
     */
    fun action(action: UiAction) {
        _action.tryEmit(action)
    }
}
