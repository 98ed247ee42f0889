/*
 * Stand-in for Play services' maps (com.google.android.gms.maps): the map fragment and the map view, plain views that
 * draw nothing and hand getMapAsync callers their GoogleMap on the main thread once the view is up.
 */
package com.google.android.gms.maps

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/** The map once its view is up, and the callers waiting for it till then. */
internal class MapHolder {
    private var map: GoogleMap? = null
    private val waiting = mutableListOf<OnMapReadyCallback>()

    fun up(view: View) {
        if (map == null) map = GoogleMap(view)
        waiting.forEach(::getMapAsync)
        waiting.clear()
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        map?.let { post { callback.onMapReady(it) } } ?: waiting.add(callback)
    }
}

class SupportMapFragment : Fragment() {
    private val holder = MapHolder()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        holder.up(view)
    }

    fun getMapAsync(callback: OnMapReadyCallback) = holder.getMapAsync(callback)

    companion object {
        @JvmStatic
        fun newInstance() = SupportMapFragment()
    }
}

/** Its owner forwards the lifecycle; with nothing to draw, only creation matters: the map is ready from then on. */
class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val holder = MapHolder()

    fun onCreate(savedInstanceState: Bundle?) = holder.up(this)

    fun getMapAsync(callback: OnMapReadyCallback) = holder.getMapAsync(callback)

    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}
    fun onSaveInstanceState(outState: Bundle) {}
}
