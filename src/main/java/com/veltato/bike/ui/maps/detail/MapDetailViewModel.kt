/*
 * Holds the state for a map detail screen: the dealer to show and whether the map has loaded. The
 * UI sends events through action(), which feeds one internal shared flow. Two collectors started
 * in init split that flow by type: OnMapReady sets a flag in uiState, and ClickCallDealer becomes
 * a Dial destination built from the dealer in the current state. onArgumentReceived must run
 * before a click, or the click produces nothing.
 */
package com.veltato.bike.ui.maps.detail

import androidx.lifecycle.viewModelScope
import com.veltato.bike.base.BaseViewModel
import com.veltato.bike.data.model.Dealer
import javax.inject.Inject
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
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update

class MapDetailViewModel @Inject constructor() : BaseViewModel() {

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * One extra buffer slot with DROP_OLDEST makes tryEmit always succeed; with no replay, a
     * destination emitted while nobody collects is lost.
     */
    private val _uiDestination = MutableSharedFlow<UiDestination>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val uiDestination: SharedFlow<UiDestination> = _uiDestination.asSharedFlow()

    private val _action = MutableSharedFlow<UiAction>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    init {
        _action.filterIsInstance<UiAction.OnMapReady>()
            .onEach { _uiState.update { it.copy(isMapReady = true) } }
            .launchIn(viewModelScope)

        // transformLatest cancels any unfinished inner flow when a newer click arrives, so only
        // the latest click is handled.
        _action.filterIsInstance<UiAction.ClickCallDealer>()
            .transformLatest { emitAll(handleClickCallDealerAction(it)) }
            .onEach { _uiDestination.tryEmit(it) }
            .launchIn(viewModelScope)
    }

    /**
     * The dealer is read from the state when the click is handled, so a dealer set later still
     * applies to later clicks.
     */
    internal fun handleClickCallDealerAction(
        action: UiAction.ClickCallDealer,
    ): Flow<UiDestination.Dial> {
        // Emits nothing when no dealer has been received yet
        return flowOf(_uiState.value.dealer)
            .filterNotNull()
            .map { UiDestination.Dial(it) }
    }

    fun action(action: UiAction) {
        _action.tryEmit(action)
    }

    /**
     * Replaces any earlier dealer; isMapReady is kept as it is.
     */
    fun onArgumentReceived(dealer: Dealer) {
        _uiState.update { it.copy(dealer = dealer) }
    }

    sealed class UiAction {
        object ClickCallDealer : UiAction()
        object OnMapReady : UiAction()
    }

    sealed class UiDestination {
        class Dial(val dealer: Dealer) : UiDestination()
    }

    data class UiState(
        val dealer: Dealer? = null,
        val isMapReady: Boolean = false,
    )
}
