/*
 * Builds a fresh UI state from an incoming GPX route argument. Each upstream value is cast to
 * OpenMode.GpxRoute, and its first component is used to look up the stored route through the view
 * model's routeManager. That route's GPX file is parsed, and its waypoints and locations are
 * emitted downstream with an idle navigation state.
 */
package com.veltato.bike.ui.navigator.main

import android.net.Uri
import com.here.sdk.core.Location
import com.veltato.bike.data.gpx.model.GpxParseResult
import com.veltato.bike.data.gpx.model.Route
import com.veltato.bike.ui.navigator.OpenMode
import com.veltato.bike.ui.navigator.main.GpxNavigatorViewModel.UiAction
import com.veltato.bike.ui.navigator.main.GpxNavigatorViewModel.UiState
import it.ralletix.aprilia.navigator.navigation.TurnByTurnManager
import it.ralletix.aprilia.navigator.places.model.SearchResult
import java.io.File
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class HandleOnArgumentReceivedActionCollector<T>(
    private val collector: FlowCollector<UiState>,
    private val viewModel: GpxNavigatorViewModel,
    private val action: UiAction.OnArgumentReceived,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not an OpenMode.GpxRoute throws ClassCastException here. An unknown
        // route or a route without gpxPath throws at the !! operators below, so nothing is emitted
        // for it.
        val completeRoute = (value as OpenMode.GpxRoute).component1()
        Timber.d("handleOnArgumentReceivedAction")

        // Recupera il percorso dal RouteManager
        val route: Route =
            viewModel.routeManager.getRoute(completeRoute)!!

        // Conversione della waypoint list da WayPoint a SearchResult
        val parsedGpx: GpxParseResult =
            viewModel.routeManager.parseGpxFile(
                gpxDataPath = Uri.fromFile(File(route.gpxPath!!))
            )
        // Each waypoint becomes a SearchResult carrying its coordinates and its name as the title,
        // in GPX order. No waypoints gives an empty list.
        val places: List<SearchResult> =
            parsedGpx.waypoints.map { waypoint ->
                SearchResult(
                    lat = waypoint.latitude,
                    lon = waypoint.longitude,
                    title = waypoint.name
                )
            }

        // Lista locations dal GPX
        val locations: List<Location> =
            parsedGpx.locations
        // UiState fields not passed here take their constructor defaults. Only resumeFromDashboard
        // comes from the action given at construction.
        collector.emit(
            UiState(
                selectedRoute = route,
                waypoints =
                    places,
                locations = locations,
                navigationState = TurnByTurnManager.NavigationState.IDLE,
                resumeFromDashboard = action.openMode.resumeFromDashboard,
            ),
        )
    }
}
