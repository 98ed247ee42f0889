/*
 * Stand-in for Play services' maps (com.google.android.gms.maps), which needs the Play services host program this
 * machine lacks: only the members this app calls. The map draws nothing; it keeps its markers, lines, camera and listeners.
 */
package com.google.android.gms.maps

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.view.doOnLayout
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.tan

/** Runs the answer on the main thread after the caller's current work, as the map's callbacks come. */
internal fun post(answer: () -> Unit) {
    Handler(Looper.getMainLooper()).post(answer)
}

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

/** The map shown in [view]. */
class GoogleMap internal constructor(private val view: View) {

    fun interface OnMapLoadedCallback { fun onMapLoaded() }
    fun interface OnCameraIdleListener { fun onCameraIdle() }
    fun interface OnMarkerClickListener { fun onMarkerClick(marker: Marker): Boolean }

    /** What the map holds, for whoever looks at it (nothing is drawn). */
    val markers = mutableListOf<Marker>()
    val polylines = mutableListOf<Polyline>()
    val uiSettings = UiSettings()
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), MIN_ZOOM)
        private set
    private var padding = intArrayOf(0, 0, 0, 0)
    private var cameraIdleListener: OnCameraIdleListener? = null
    private var markerClickListener: OnMarkerClickListener? = null

    /** The my-location layer, refused without the location permission as on a phone. */
    var isMyLocationEnabled = false
        set(value) {
            if (value && listOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
                    .none { view.context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
            ) throw SecurityException("my location needs a location permission")
            field = value
        }

    fun addMarker(options: MarkerOptions): Marker? = Marker(this, options).also { markers.add(it) }

    fun addPolyline(options: PolylineOptions): Polyline = Polyline(options.points.toList()).also { polylines.add(it) }

    fun clear() {
        markers.clear()
        polylines.clear()
    }

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.position(this)
        cameraIdleListener?.let { post(it::onCameraIdle) }
    }

    /** Nothing is drawn, so there is nothing to animate: the camera gets there at once. */
    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        padding = intArrayOf(left, top, right, bottom)
    }

    /** The map is loaded once its view has been laid out. */
    fun setOnMapLoadedCallback(callback: OnMapLoadedCallback?) {
        callback?.let { view.doOnLayout { post(callback::onMapLoaded) } }
    }

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) {
        cameraIdleListener = listener
    }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        markerClickListener = listener
    }

    /** A rider's tap on [marker]: the listener hears it; unless it takes it, the camera centres on the marker. */
    fun tap(marker: Marker) {
        if (markerClickListener?.onMarkerClick(marker) != true) {
            moveCamera(CameraUpdateFactory.newLatLngZoom(marker.position, cameraPosition.zoom))
        }
    }

    /** The camera showing [bounds] whole inside the view less its padding, on 256 dp Mercator tiles. */
    internal fun fit(bounds: LatLngBounds, around: Int): CameraPosition {
        val density = view.resources.displayMetrics.density
        val width = (view.width - padding[0] - padding[2] - 2 * around).coerceAtLeast(1) / density
        val height = (view.height - padding[1] - padding[3] - 2 * around).coerceAtLeast(1) / density
        val mercator = { latitude: Double -> ln(tan(PI / 4 + latitude * PI / 360)) }
        val sw = bounds.southwest
        val ne = bounds.northeast
        val zoom = min(
            log2(width / 256 * 360 / (ne.longitude - sw.longitude)),
            log2(height / 256 * 2 * PI / (mercator(ne.latitude) - mercator(sw.latitude)))
        )
        val center = LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2)
        return CameraPosition(center, zoom.toFloat().coerceIn(MIN_ZOOM, MAX_ZOOM))
    }

    private companion object {
        const val MIN_ZOOM = 2f
        const val MAX_ZOOM = 21f
    }
}

class UiSettings internal constructor() {
    var isMyLocationButtonEnabled = true
    var isTiltGesturesEnabled = true
    var isMapToolbarEnabled = true
    var isRotateGesturesEnabled = true
}

/** A camera move, worked out against the map it is applied to. */
class CameraUpdate internal constructor(internal val position: (GoogleMap) -> CameraPosition)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate { CameraPosition(latLng, zoom) }

    @JvmStatic
    fun newCameraPosition(cameraPosition: CameraPosition) = CameraUpdate { cameraPosition }

    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate { it.fit(bounds, padding) }
}
