/*
 * Callable wrapper that passes a waypoint list to the fragment's showWaypointMetadata, usable as a
 * suspending collect action.
 */
package com.veltato.bike.ui.navigator.gpx.importroute

import io.ticofab.androidgpxparser.parser.domain.WayPoint

internal class BindStateWaypointMetadataReference(
    private val receiver: ImportRouteFragment
) {
    suspend operator fun invoke(list: List<WayPoint>) {
        receiver.showWaypointMetadata(list)
    }
}
