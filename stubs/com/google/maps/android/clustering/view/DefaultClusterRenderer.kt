/*
 * Stand-in for the maps utility library's cluster renderer (com.google.maps.android.clustering.view): puts a marker
 * for each item on the map, titled from the item, after the onBeforeClusterItemRendered hook.
 */
package com.google.maps.android.clustering.view

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager

open class DefaultClusterRenderer<T : ClusterItem>(context: Context?, private val map: GoogleMap, clusterManager: ClusterManager<T>) {
    private val rendered = mutableMapOf<Marker, T>()

    protected open fun onBeforeClusterItemRendered(item: T, markerOptions: MarkerOptions) {
        markerOptions.title(item.getTitle()).snippet(item.getSnippet())
    }

    /** Replaces the markers drawn before with one for each item. */
    internal fun render(items: List<T>) {
        rendered.keys.forEach { it.remove() }
        rendered.clear()
        items.forEach { item ->
            val options = MarkerOptions().position(item.getPosition())
            onBeforeClusterItemRendered(item, options)
            map.addMarker(options)?.let { rendered[it] = item }
        }
    }

    internal fun itemOf(marker: Marker) = rendered[marker]
}
