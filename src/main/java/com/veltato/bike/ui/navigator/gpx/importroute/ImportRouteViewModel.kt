/*
 * Turns a GPX file chosen by the user into map data and a saved route. Callers pass the file Uri
 * to onArgumentReceived, then send UiAction values through action, which emits them onto one
 * shared flow. Collectors started in init each pick out one action type and either update the
 * UiState flow or emit a destination. Parsing reads the Uri from the current state, so
 * onArgumentReceived must run before ParseFile, and saving uses the way points, distance and
 * duration gathered earlier.
 */
package com.veltato.bike.ui.navigator.gpx.importroute

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.here.sdk.core.Location
import com.veltato.bike.base.BaseViewModel
import com.veltato.bike.data.gpx.RouteManager
import com.veltato.bike.data.gpx.exception.EmptyRouteNameException
import io.ticofab.androidgpxparser.parser.domain.WayPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.*

class ImportRouteViewModel @Inject constructor(
    private val routeManager: RouteManager
) : BaseViewModel() {
    private val _uiState = MutableStateFlow(UiState())
    val uiState = _uiState.asStateFlow()

    private val _uiDestination = MutableSharedFlow<UiDestination>()
    val uiDestination = _uiDestination.asSharedFlow()

    // With no replay, an action emitted while no collector is subscribed is not kept for later
    // collectors.
    private val _action = MutableSharedFlow<UiAction>()

    init {
        _action.filterIsInstance<UiAction.OnMapReady>()
            .onEach { _uiState.update { it.copy(isMapReady = true) } }
            .launchIn(viewModelScope)

        // transformLatest cancels an unfinished parse when a newer ParseFile arrives, so only the
        // latest result reaches state.
        _action.filterIsInstance<UiAction.ParseFile>()
            .transformLatest { emitAll(handleParseFileAction(it)) }
            .onEach { (wayPoints, locations) ->
                _uiState.update { it.copy(wayPoints = wayPoints, trackPoints = locations) }
            }
            .launchIn(viewModelScope)

        _action.filterIsInstance<UiAction.SaveRoute>()
            .transformLatest { emitAll(handleSaveRouteAction(it)) }
            .onEach { _uiDestination.emit(it) }
            .launchIn(viewModelScope)

        _action.filterIsInstance<UiAction.OnRouteCalculated>()
            .onEach {
                _uiState.update { state -> state.copy(distance = it.distance, duration = it.duration) }
            }
            .launchIn(viewModelScope)
    }

    // When state holds no Uri, filterNotNull leaves this flow empty and the existing points stay
    // unchanged.
    private fun handleParseFileAction(file: UiAction.ParseFile): Flow<Pair<List<WayPoint>, List<Location>>> =
        flowOf(uiState.value.uri)
            .filterNotNull()
            .mapLatest { uri ->
                val route = routeManager.parseGpxFile(uri)
                route.waypoints to route.locations
            }
            .flowOn(Dispatchers.IO)
            .catchFlow()

    // State is read once, when the save starts, so the point count falls back to 0 if the file was
    // never parsed.
    private fun handleSaveRouteAction(route: UiAction.SaveRoute): Flow<UiDestination.SaveSuccessfullyDialog> =
        flowOf(uiState.value to route)
            .map { (state, route) ->
                delay(250L)

                // Validate the input
                if (route.title.isEmpty()) {
                    throw EmptyRouteNameException()
                }

                routeManager.insertRoute(
                    route.title,
                    state.wayPoints?.size ?: 0,
                    state.duration,
                    state.distance,
                    route.thumbnail,
                    state.uri!!
                )
                UiDestination.SaveSuccessfullyDialog
            }
            .flowOn(Dispatchers.IO)
            .transformLoading()

    fun onArgumentReceived(gpxUri: Uri) {
        // Replaces the whole state, resetting points, distance, duration and map readiness for the
        // new file.
        _uiState.value = UiState(uri = gpxUri)
    }

    fun action(action: UiAction) {
        // Emits in a new coroutine, so action returns at once.
        viewModelScope.launch(Dispatchers.IO) {
            _action.emit(action)
        }
    }


    // --------------------------
    //       UI State
    // --------------------------
    data class UiState(
        val uri: Uri? = null,
        val wayPoints: List<WayPoint>? = null,
        val trackPoints: List<Location>? = null,
        val distance: Int = 0,
        val duration: Long = 0L,
        val isMapReady: Boolean = false
    )

    sealed class UiAction {
        object OnMapReady : UiAction()
        object ParseFile : UiAction()
        data class OnRouteCalculated(val duration: Long, val distance: Int) : UiAction()
        data class SaveRoute(val title: String, val thumbnail: Bitmap?) : UiAction()
    }

    sealed class UiDestination {
        object SaveSuccessfullyDialog : UiDestination()
    }
}
