/*
 * Compares WayPoint items for RecyclerView diffing: two items count as the same item when their
 * coordinate-and-elevation keys from getId match, and as unchanged when equalsObject finds all
 * compared fields equal.
 */
package com.veltato.bike.ui.navigator.gpx.importroute.adapter

import androidx.recyclerview.widget.DiffUtil

import io.ticofab.androidgpxparser.parser.domain.WayPoint

object WaypointDiffItemCallback : DiffUtil.ItemCallback<WayPoint>() {
    override fun areItemsTheSame(oldItem: WayPoint, newItem: WayPoint): Boolean =
        oldItem.getId() == newItem.getId()

    override fun areContentsTheSame(oldItem: WayPoint, newItem: WayPoint): Boolean =
        oldItem.equalsObject(newItem)
}
