/*
 * Binds one waypoint row through view binding, showing its 1-based number, its description and its
 * latitude and longitude as text.
 */
package com.veltato.bike.ui.navigator.gpx.importroute.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.veltato.bike.databinding.ItemImportRouteWaypointBinding

import io.ticofab.androidgpxparser.parser.domain.WayPoint

class WaypointViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val viewBinding = ItemImportRouteWaypointBinding.bind(itemView)

    fun bindData(waypoint: WayPoint, position: Int) {
        // Position 0 is shown as 1.
        viewBinding.tvNo.text = (position + 1).toString()
        viewBinding.tvName.text = waypoint.desc
        viewBinding.tvCoordinate.text = "${waypoint.latitude}, ${waypoint.longitude}"
    }
}
