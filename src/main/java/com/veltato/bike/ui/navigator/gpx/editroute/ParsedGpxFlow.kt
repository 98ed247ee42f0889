/*
 * For each route from the source, hands the GPX file at its path to the view model's route manager
 * and emits the resulting waypoints and locations as a pair.
 */
package com.veltato.bike.ui.navigator.gpx.editroute

import android.net.Uri
import com.here.sdk.core.Location
import com.veltato.bike.data.gpx.model.Route
import io.ticofab.androidgpxparser.parser.domain.WayPoint
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ParsedGpxFlow(
    private val source: Flow<Route>,
    private val model: EditRouteViewModel
) : Flow<Pair<List<WayPoint>, List<Location>>> {

    override suspend fun collect(
        collector: FlowCollector<Pair<List<WayPoint>, List<Location>>>
    ) {

        source.collect { route ->
            val uri = Uri.fromFile(File(route.gpxPath))
            // Each route is processed here before the next one is taken from the source.
            val result = model.routeManager.parseGpxFile(uri)
            collector.emit(Pair(result.waypoints, result.locations))
        }
    }
}
