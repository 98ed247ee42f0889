/*
 * Stand-in for the maps utility library's clustering (com.google.maps.android.clustering): the manager keeps the
 * items and hands them to its renderer, which puts one marker a item on the map; a tap on a marker reaches the item's
 * listener. Items are not grouped into clusters.
 */
package com.google.maps.android.clustering

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.view.DefaultClusterRenderer

interface ClusterItem {
    fun getPosition(): LatLng
    fun getTitle(): String?
    fun getSnippet(): String?
    fun getZIndex(): Float?
}

class ClusterManager<T : ClusterItem>(context: Context?, map: GoogleMap) :
    GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {

    fun interface OnClusterItemClickListener<T : ClusterItem> {
        fun onClusterItemClick(item: T): Boolean
    }

    private val items = mutableListOf<T>()
    private var itemClickListener: OnClusterItemClickListener<T>? = null
    var renderer = DefaultClusterRenderer(context, map, this)

    fun setOnClusterItemClickListener(listener: OnClusterItemClickListener<T>?) {
        itemClickListener = listener
    }

    fun addItem(item: T) = items.add(item)

    fun clearItems() = items.clear()

    fun cluster() = renderer.render(items)

    /** Nothing is grouped by zoom, so a camera move changes nothing. */
    override fun onCameraIdle() {}

    override fun onMarkerClick(marker: Marker) =
        renderer.itemOf(marker)?.let { itemClickListener?.onClusterItemClick(it) } ?: false
}
