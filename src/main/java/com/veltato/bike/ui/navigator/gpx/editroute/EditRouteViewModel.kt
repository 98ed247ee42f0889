/*
 * Drives a screen for viewing and editing one saved route. UI calls to action are emitted into a
 * shared flow, and init splits that stream by action type into separate pipelines. Each pipeline
 * maps the action through its handler and then either updates the single UiState or emits a
 * one-off destination. onArgumentReceived has to run first, because every handler reads the route
 * from uiState.value when it is called. Most route work runs on the injected IO dispatcher, and
 * the handlers that do it are wrapped by transformLoading.
 */
package com.veltato.bike.ui.navigator.gpx.editroute

import androidx.lifecycle.viewModelScope
import com.here.sdk.core.Location
import com.veltato.bike.base.BaseViewModel
import com.veltato.bike.base.IndicatorState
import com.veltato.bike.core.di.qualifier.IODispatcher
import com.veltato.bike.data.gpx.RouteManager
import com.veltato.bike.data.gpx.exception.DeleteRouteFailedException
import com.veltato.bike.data.gpx.model.Route
import io.ticofab.androidgpxparser.parser.domain.WayPoint
import javax.inject.Inject
import timber.log.Timber
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class EditRouteViewModel
@Inject constructor(
    internal val routeManager: RouteManager,
    @IODispatcher private val ioDispatcher: CoroutineDispatcher
) : BaseViewModel() {

    // All pipelines change state through update, so each one replaces only its own fields and
    // keeps the fields that other pipelines have set.
    private val _uiState: MutableStateFlow<UiState> = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    // With the default settings there is no replay and no buffer, so a destination emitted while
    // nothing is collecting is dropped and is not redelivered later.
    private val _uiDestination: MutableSharedFlow<UiDestination> = MutableSharedFlow()
    val uiDestination: SharedFlow<UiDestination> = _uiDestination.asSharedFlow()

    // This flow has no buffer either, so emit suspends until the init pipelines take the value;
    // that is why action emits from a launched coroutine.
    private val _action: MutableSharedFlow<UiAction> = MutableSharedFlow()

    data class UiState(
        val route: Route? = null,
        val wayPoints: List<WayPoint>? = null,
        val tracks: List<Location>? = null,
        val isMapReady: Boolean = false
    )

    sealed class UiAction {
        object OnMapReady : UiAction()
        object OnClickEditTitle : UiAction()
        object OnClickBeginRoute : UiAction()
        object DeleteRoute : UiAction()
        object ParseGpx : UiAction()
        data class EditTitle(val text: String) : UiAction()
    }

    sealed class UiDestination {
        class EditTitleDialog(val title: String) : UiDestination()
        class NavigationScreen(val routeId: String) : UiDestination()
        object DeleteRouteSuccessfullyDialog : UiDestination()
    }

    // Each call launches its own coroutine, so two quick calls may reach the pipelines in either
    // order.
    fun action(action: UiAction) {
        viewModelScope.launch(Dispatchers.IO) {
            _action.emit(action)
        }
    }

    init {
        // One pipeline per action type, each dispatched to its handler
        with(_action) {
            filterIsInstance<UiAction.OnMapReady>()
                .onEach {
                    _uiState.update { state -> state.copy(isMapReady = true) }
                }
                .launchIn(viewModelScope)

            // With flatMapLatest, a new ParseGpx cancels a parse that has not finished, so only
            // the latest result is written to state.
            filterIsInstance<UiAction.ParseGpx>()
                .flatMapLatest(::handleParseGpxAction)
                .onEach { (wayPoints, tracks) ->
                    _uiState.update { state ->
                        state.copy(
                            wayPoints = wayPoints,
                            tracks = tracks
                        )
                    }
                }
                .launchIn(viewModelScope)

            // A second DeleteRoute that arrives while a delete is still in flight cancels
            // collection of the first delete's flow.
            filterIsInstance<UiAction.DeleteRoute>()
                .flatMapLatest(::handleDeleteRouteAction)
                .onEach { _uiDestination.emit(it) }
                .launchIn(viewModelScope)

            filterIsInstance<UiAction.OnClickBeginRoute>()
                .flatMapLatest(::handleOnClickBeginRouteAction)
                .onEach { _uiDestination.emit(it) }
                .launchIn(viewModelScope)

            filterIsInstance<UiAction.OnClickEditTitle>()
                .flatMapLatest(::handleOnClickEditTitleAction)
                .onEach { _uiDestination.emit(it) }
                .launchIn(viewModelScope)

            filterIsInstance<UiAction.EditTitle>()
                .flatMapLatest(::handleEditTitleAction)
                .onEach { res ->
                    _uiState.update { state -> state.copy(route = res) }
                }
                .launchIn(viewModelScope)
        }
    }

    // The route must be stored before ParseGpx is sent, because the parse handler reads it
    // straight away; if the route were still null, the handler would emit nothing.
    fun onArgumentReceived(route: Route) {
        _uiState.update { state -> state.copy(route = route) }
        action(UiAction.ParseGpx)
    }

    // The route is captured when this method is called, not when the flow is collected, and a null
    // route gives an empty flow.
    internal fun handleParseGpxAction(gpx: UiAction.ParseGpx): Flow<Pair<List<WayPoint>, List<Location>>> =
        flowOf(uiState.value.route)
            .filterNotNull()
            .map { routeManager.parseGpx(it) }
            .flowOn(ioDispatcher)
            .transformLoading()

    internal fun handleDeleteRouteAction(route: UiAction.DeleteRoute): Flow<UiDestination.DeleteRouteSuccessfullyDialog> =
        flowOf(uiState.value.route)
            .filterNotNull()
            .map {
                routeManager.deleteRoute(it)
                UiDestination.DeleteRouteSuccessfullyDialog
            }
            .flowOn(ioDispatcher)
            .transformLoading {
                Timber.e(it)
                _indicatorEvent.emit(
                    IndicatorState.Error(DeleteRouteFailedException())
                )
            }

    // The !! cannot throw, because map only receives the same snapshot that passed the route
    // check.
    internal fun handleOnClickBeginRouteAction(route: UiAction.OnClickBeginRoute): Flow<UiDestination.NavigationScreen> =
        flowOf(uiState.value)
            .filter { it.route != null }
            .map { UiDestination.NavigationScreen(it.route!!.id) }

    // A missing route or a null title gives an empty flow, so no dialog is emitted.
    internal fun handleOnClickEditTitleAction(title: UiAction.OnClickEditTitle): Flow<UiDestination.EditTitleDialog> =
        flowOf(uiState.value.route?.title)
            .filterNotNull()
            .map { UiDestination.EditTitleDialog(it) }

    // Unlike the other handlers, this passes the route to editTitle even when it is null, and the
    // Route it returns replaces the route in state.
    internal fun handleEditTitleAction(title: UiAction.EditTitle): Flow<Route> =
        flowOf(Pair(uiState.value.route, title.text))
            .map { (route, text) -> routeManager.editTitle(route, text) }
            .flowOn(Dispatchers.IO)
            .transformLoading()
}
