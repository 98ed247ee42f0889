/*
 * Turns UI actions into GPX route state and navigation events for the navigator screen. Each call
 * to action() emits into one shared action flow. In init, one pipeline per action type runs that
 * action's handler and either writes uiState or emits a destination. The start, stop and back
 * handlers read the current uiState, so they depend on an earlier OnArgumentReceived having loaded
 * a route. Handlers that touch RouteManager run on the injected IO dispatcher.
 */
package com.veltato.bike.ui.navigator.main

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.here.sdk.core.Location
import com.veltato.bike.base.BaseViewModel
import com.veltato.bike.core.di.qualifier.IODispatcher
import com.veltato.bike.data.gpx.RouteManager
import com.veltato.bike.data.gpx.exception.NoOngoingRouteException
import com.veltato.bike.data.gpx.model.Route
import com.veltato.bike.database.entities.ParcelablePoints
import com.veltato.bike.ui.navigator.OpenMode.GpxRoute
import com.veltato.bike.ui.navigator.main.GpxNavigatorViewModel.UiAction.OnArgumentReceived
import com.veltato.bike.ui.navigator.main.GpxNavigatorViewModel.UiAction.OnBackPressed
import com.veltato.bike.ui.navigator.main.GpxNavigatorViewModel.UiAction.OnRoutePaused
import com.veltato.bike.ui.navigator.main.GpxNavigatorViewModel.UiAction.OnRouteStarted
import com.veltato.bike.ui.navigator.main.GpxNavigatorViewModel.UiAction.OnRouteStopped
import com.veltato.bike.ui.navigator.main.GpxNavigatorViewModel.UiAction.ResumeLastTrip
import com.veltato.bike.ui.navigator.main.GpxNavigatorViewModel.UiAction.ResumeLastTripFromDashboard
import com.veltato.bike.ui.navigator.main.GpxNavigatorViewModel.UiDestination.NavigatorActivity
import it.ralletix.aprilia.navigator.navigation.TurnByTurnManager.NavigationState
import it.ralletix.aprilia.navigator.navigation.TurnByTurnManager.NavigationState.PAUSED
import it.ralletix.aprilia.navigator.navigation.TurnByTurnManager.NavigationState.RUNNING
import it.ralletix.aprilia.navigator.places.model.SearchResult
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class GpxNavigatorViewModel @Inject constructor(
    internal val routeManager: RouteManager,
    @IODispatcher private val ioDispatcher: CoroutineDispatcher
) : BaseViewModel() {

    /**
     * Defaults leave every field empty. Stop and back reset the state to this blank instance
     * rather than clearing single fields.
     */
    data class UiState(
        val route: Route? = null,
        val waypoints: List<SearchResult>? = null,
        val trackPoints: List<Location>? = null,
        val navigationStatus: NavigationState? = null,
        val resumeFromDashboard: Boolean = false
    )

    /**
     * Each subtype is consumed by exactly one of the seven pipelines set up in init.
     */
    sealed class UiAction {
        data class OnArgumentReceived(val openMode: GpxRoute) : UiAction()
        data class OnRouteStarted(val isResume: Boolean) : UiAction()
        data class OnRoutePaused(val userLocation: Location) : UiAction()
        data class OnRouteStopped(val isFinished: Boolean) : UiAction()
        object ResumeLastTrip : UiAction()
        object ResumeLastTripFromDashboard : UiAction()
        object OnBackPressed : UiAction()
    }


    /**
     * Tells the screen to open navigation for a route id. The dashboard path can fill
     * resumeFromDashboard and remainingPoints; the plain resume path leaves their defaults.
     */
    sealed class UiDestination {
        class NavigatorActivity(
            val ongoingRouteId: String,
            val resume: Boolean,
            val resumeFromDashboard: Boolean = false,
            val remainingPoints: List<ParcelablePoints>? = null
        ) : UiDestination()
    }

    private val _uiState: MutableStateFlow<UiState> = MutableStateFlow(UiState())

    val uiState: StateFlow<UiState> =
        _uiState.asStateFlow()

    /**
     * Has no replay or buffer, so a destination emitted while nothing collects uiDestination is
     * dropped. While a collector is present, emit suspends until that collector takes the value.
     */
    private val _uiDestination = MutableSharedFlow<UiDestination>()
    val uiDestination: SharedFlow<UiDestination> = _uiDestination.asSharedFlow()

    /**
     * Every pipeline in init subscribes to this one flow and keeps only its own action type.
     */
    private val _action: MutableSharedFlow<UiAction> = MutableSharedFlow()

    init {
        // flatMapLatest cancels a load still in progress when a newer argument arrives, so only
        // the latest route ends in the state.
        _action.filterIsInstance<OnArgumentReceived>()
            .flatMapLatest { handleOnArgumentReceivedAction(it) }
            .onEach { _uiState.value = it }
            .launchIn(viewModelScope)

        _action.filterIsInstance<OnRouteStarted>()
            .flatMapLatest { handleOnRouteStartedAction(it) }
            .onEach {
                // Only the route and the status are replaced; the waypoints and track loaded
                // earlier are kept.
                _uiState.update { currenUiState ->
                    currenUiState.copy(route = it, navigationStatus = RUNNING)
                }
            }
            .launchIn(viewModelScope)

        _action.filterIsInstance<OnRoutePaused>()
            .flatMapLatest { handleOnRoutePausedAction(it) }
            .onEach {
                // A null route from the pause handler is written as-is, so the route can become
                // null while the status reads PAUSED.
                _uiState.update { currenUiState ->
                    currenUiState.copy(route = it, navigationStatus = PAUSED)
                }
            }
            .launchIn(viewModelScope)

        _action.filterIsInstance<OnRouteStopped>()
            .flatMapLatest { handleOnRouteStoppedAction(it) }
            .onEach { _uiState.value = UiState() } // clear ui state
            .launchIn(viewModelScope)

        _action.filterIsInstance<ResumeLastTrip>()
            .flatMapLatest { handleResumeLastTripAction(it) }
            .onEach {
                _uiDestination.emit(it)
            }
            .launchIn(viewModelScope)

        _action.filterIsInstance<ResumeLastTripFromDashboard>()
            .flatMapLatest { handleResumeLastTripFromDashboardAction(it) }
            .onEach {
                _uiDestination.emit(it)
            }
            .launchIn(viewModelScope)


        _action.filterIsInstance<OnBackPressed>()
            .flatMapLatest { handleOnBackPressedAction(it) }
            .onEach { _uiState.value = UiState() } // clear ui state
            .launchIn(viewModelScope)
    }

    /**
     * The result replaces the whole state, so any earlier route, status or dashboard flag is
     * overwritten.
     */
    internal fun handleOnArgumentReceivedAction(onArgumentReceived: OnArgumentReceived): Flow<UiState> =
        flowOf(onArgumentReceived.openMode)
            .mapArgument(viewModel = this)
            .flowOn(ioDispatcher)
            .transformLoading()

    /**
     * Reads the route id at the moment the action is handled. For example, with id "r1" and
     * isResume false, startRoute("r1") runs and the state becomes RUNNING. With isResume true, or
     * with no route loaded, nothing is emitted and the state stays as it was.
     */
    internal fun handleOnRouteStartedAction(onRouteStarted: OnRouteStarted): Flow<Route> =
        flowOf(_uiState.value.route?.id to onRouteStarted.isResume)
            .filterStartedRoute()
            .mapStartedRoute(viewModel = this)
            .flowOn(ioDispatcher)
            .catchFlow()

    internal fun handleOnRoutePausedAction(onRoutePaused: OnRoutePaused): Flow<Route?> =
        flow {
            // The emitted route comes straight from updateRemainingGpxPoints and may be null.
            emit(routeManager.updateRemainingGpxPoints())
        }
            .flowOn(ioDispatcher)
            .transformLoading()

    internal fun handleOnRouteStoppedAction(onRouteStopped: OnRouteStopped): Flow<Unit> =
        flow {
            // Requires a route loaded by OnArgumentReceived. If the route is null, the non-null
            // assertion throws inside the flow before stopRoute is called.
            val route = _uiState.value.route!!
            routeManager.stopRoute(route, onRouteStopped.isFinished)
            emit(Unit)
        }
            .flowOn(ioDispatcher)
            .transformLoading()

    internal fun handleResumeLastTripAction(resumeLastTrip: ResumeLastTrip): Flow<NavigatorActivity> =
        flow {
            Timber.d("handleResumeLastTripAction")
            // Unlike the dashboard variant, a missing ongoing route is an error here rather than a
            // destination.
            val ongoingRoute = routeManager.getOngoingRoute() ?: throw NoOngoingRouteException()
            emit(NavigatorActivity(ongoingRoute.id, true))
        }
            .flowOn(ioDispatcher)
            .transformLoading()

    internal fun handleResumeLastTripFromDashboardAction(resumeLastTRipFromDashboard: ResumeLastTripFromDashboard): Flow<NavigatorActivity> =
        flow {
            Timber.d("handleResumeLastTripFromDashboardAction")
            val ongoingRoute = routeManager.getOngoingRoute()
             // With no ongoing route, a destination is still emitted, with resume false and an
             // empty route id, so the screen opens without resuming.
             if (ongoingRoute == null) {
                 emit(NavigatorActivity(resume = false, ongoingRouteId = ""))
             } else {
                 Timber.d("handleResumeLastTripFromDashboardAction got ongoing route")
                 // Sends an empty list instead of the null default, so the receiver gets
                 // remainingPoints set but with no points.
                 emit(NavigatorActivity(
                     ongoingRouteId = ongoingRoute.id,
                     resume = true,
                     resumeFromDashboard = true,
                     remainingPoints = emptyList()
                 ))
             }


        }
            .flowOn(ioDispatcher)
            .transformLoading()

    /**
     * Emits Unit only when a navigation status exists, meaning a route was loaded (IDLE, RUNNING
     * or PAUSED). With no status, back leaves the state untouched. There is no flowOn, so this
     * runs in the collecting context.
     */
    internal fun handleOnBackPressedAction(onBackPressed: OnBackPressed): Flow<Unit> =
        flowOf(_uiState.value.navigationStatus)
            .mapNotNullNavigation()

    fun action(action: UiAction) {
        // Each call launches its own coroutine on the IO dispatcher. Two quick calls are therefore
        // not guaranteed to reach the pipelines in call order.
        viewModelScope.launch(ioDispatcher) {
            _action.emit(action)
        }
    }
}

/**
 * Loads the route named by the open mode and its GPX file: waypoints in file order (coordinates and
 * name), the track, and a navigation state starting at IDLE.
 */
internal fun Flow<GpxRoute>.mapArgument(viewModel: GpxNavigatorViewModel): Flow<GpxNavigatorViewModel.UiState> =
    map { openMode ->
        val route = viewModel.routeManager.getRoute(openMode.routeId)!!
        // Requires the stored route to have a gpxPath; the path is wrapped as a file Uri for the
        // parser.
        val parsedGpx = viewModel.routeManager.parseGpxFile(Uri.fromFile(File(route.gpxPath!!)))
        GpxNavigatorViewModel.UiState(
            route = route,
            waypoints = parsedGpx.waypoints.map { SearchResult(it.latitude, it.longitude, it.name ?: "") },
            trackPoints = parsedGpx.locations,
            navigationStatus = NavigationState.IDLE,
            resumeFromDashboard = openMode.resumeFromDashboard
        )
    }

/**
 * Passes a route id only when it is present and the route is not a resumed one.
 */
internal fun Flow<Pair<String?, Boolean>>.filterStartedRoute(): Flow<Pair<String?, Boolean>> =
    filter { (routeId, isResume) -> routeId != null && !isResume }

/**
 * filterStartedRoute has already dropped null ids. If startRoute returns null, nothing is emitted
 * and the state is not set to RUNNING.
 */
internal fun Flow<Pair<String?, Boolean>>.mapStartedRoute(viewModel: GpxNavigatorViewModel): Flow<Route> =
    mapNotNull { (routeId, _) -> viewModel.routeManager.startRoute(routeId!!) }

/**
 * One Unit for a known navigation state; nothing when there is none.
 */
internal fun Flow<NavigationState?>.mapNotNullNavigation(): Flow<Unit> = mapNotNull { it?.let { } }
