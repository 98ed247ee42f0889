/*
 * Holds the dealer locator screen's state. Callers send actions through action(). The init block
 * collects GetDealer actions, loads or reuses the dealer list, filters it, and writes both lists
 * into uiState. The vehicle model associated in DataManager is copied into the state once, at
 * construction, and is later used by the assistance filter. flatMapLatest drops the work for an
 * older action when a newer one arrives.
 */
package com.veltato.bike.ui.maps.dealerlocator

import androidx.lifecycle.viewModelScope
import com.veltato.bike.base.BaseViewModel
import com.veltato.bike.core.di.qualifier.IODispatcher
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.manager.DealerManager
import com.veltato.bike.data.model.Dealer
import com.veltato.bike.data.vehicle.VehicleModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class DealerLocatorViewModel @Inject constructor(
    private val dealerManager: DealerManager,
    @IODispatcher private val ioDispatcher: CoroutineDispatcher
) : BaseViewModel() {
    data class UiState(
        var dealerList: List<Dealer>? = null,
        var filteredDealerList: List<Dealer>? = null,
        var associatedVehicleModel: VehicleModel? = null,
    )

    sealed class UiAction {
        class GetDealer(
            val isStoresEnabled: Boolean,
            val isAssistanceEnabled: Boolean,
            val country: String,
            val brand: String
        ) : UiAction()
    }

    sealed class UiDestination

    protected val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * With one extra buffer slot and DROP_OLDEST, an emit never suspends, and under a burst only
     * the newest destination is kept.
     */
    protected val _navigateScreenFlow = MutableSharedFlow<UiDestination>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val navigateScreenFlow: SharedFlow<UiDestination> = _navigateScreenFlow.asSharedFlow()

    /**
     * Same buffering as the navigation flow: tryEmit on this flow does not fail, and the oldest
     * pending action is replaced by a newer one.
     */
    protected val _action = MutableSharedFlow<UiAction>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    init {
        _uiState.update { state ->
            state.copy(
                associatedVehicleModel = DataManager.associatedVehicleModel
            )
        }
        // Only GetDealer actions reach this pipeline. Each finished (full list, filtered list)
        // pair overwrites both lists in the state.
        _action.filterIsInstance<UiAction.GetDealer>()
            .flatMapLatest { handleGetDealerAction(it) }
            .onEach { (dealerList, filteredDealerList) ->
                _uiState.update { state ->
                    state.copy(
                        dealerList = dealerList,
                        filteredDealerList = filteredDealerList,
                    )
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * The state is read once, when this method is called. After a list has been stored, later
     * actions reuse it, so only the filter runs again with the new flags.
     */
    internal fun handleGetDealerAction(action: UiAction.GetDealer) = flowOf(_uiState.value).mapLatest { state ->
        // Use cached result if possible
        if (state.dealerList != null)
            return@mapLatest Pair(state.dealerList!!, state.associatedVehicleModel)
        val dealerList = dealerManager.getDealers(action.country, action.brand)
        Pair(dealerList, state.associatedVehicleModel)
    }.mapLatest { (dealerList, associatedVehicleModel) ->
        val filteredDealerList =
            filterDealerList(dealerList, associatedVehicleModel, action.isStoresEnabled, action.isAssistanceEnabled)
        Pair(dealerList, filteredDealerList)
    }.flowOn(ioDispatcher).catchFlow()

    private fun filterDealerList(
        dealerList: List<Dealer>,
        associatedVehicleModel: VehicleModel?,
        isStoresEnabled: Boolean,
        isAssistanceEnabled: Boolean
    ): List<Dealer> {
        // This is null when no vehicle model is associated. In that case, every assistance dealer
        // passes the check below.
        val dealersFilter = associatedVehicleModel?.dealersFilter()
        val filteredDealerList = mutableListOf<Dealer>()
        // The two flags are checked independently. For example, with stores off and assistance on,
        // only assistance dealers whose idoneitaTecnica contains the model's filter are kept.
        dealerList.forEach { dealer ->
            if (isStoresEnabled && dealer.isDealer())
                filteredDealerList.add(dealer)
            if (isAssistanceEnabled && dealer.isAssistance()) {
                if (dealersFilter == null || dealer.properties.idoneitaTecnica.contains(dealersFilter))
                    filteredDealerList.add(dealer)
            }
        }
        return filteredDealerList
    }

    fun action(action: UiAction) {
        // The call returns at once. The result arrives later through uiState.
        _action.tryEmit(action)
    }
}
