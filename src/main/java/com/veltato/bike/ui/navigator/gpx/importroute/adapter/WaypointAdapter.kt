/*
 * Shows GPX waypoints in a RecyclerView. ListAdapter diffs each submitted list through
 * WaypointDiffItemCallback and rebinds only the rows that changed.
 */
package com.veltato.bike.ui.navigator.gpx.importroute.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.veltato.bike.R
import io.ticofab.androidgpxparser.parser.domain.WayPoint

/**
 * Lists the start and destination waypoints of an imported route.
 */
class WaypointAdapter : ListAdapter<WayPoint, WaypointViewHolder>(WaypointDiffItemCallback) {

    /**
     * attachToRoot is false because RecyclerView adds each row view to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WaypointViewHolder =
        WaypointViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_import_route_waypoint, parent, false)
        )

    override fun onBindViewHolder(holder: WaypointViewHolder, position: Int) {
        // bindData gets the row index as well as the waypoint.
        holder.bindData(getItem(position), position)
    }
}
