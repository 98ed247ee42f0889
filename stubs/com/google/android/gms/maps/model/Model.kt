/*
 * Stand-in for Play services' maps (com.google.android.gms.maps.model): the positions, camera, markers, lines and
 * marker images this app puts on its maps, kept as given.
 */
package com.google.android.gms.maps.model

import android.graphics.Bitmap
import android.graphics.Color
import com.google.android.gms.maps.GoogleMap

/**
 * Latitude and longitude are kept exactly as given here, unlike Play services, whose LatLng clamps
 * latitude to -90..90 and wraps longitude into -180..180.
 */
data class LatLng(val latitude: Double, val longitude: Double)

/**
 * The corners are not checked, unlike Play services, which throws IllegalArgumentException when
 * the northeast latitude is below the southwest latitude.
 */
class LatLngBounds(val southwest: LatLng, val northeast: LatLng) {

    /** The smallest bounds holding every included point (not across the 180th meridian). */
    class Builder {
        private val points = mutableListOf<LatLng>()

        fun include(point: LatLng) = apply { points.add(point) }

        fun build(): LatLngBounds {
            check(points.isNotEmpty()) { "no included points" }
            return LatLngBounds(
                LatLng(points.minOf { it.latitude }, points.minOf { it.longitude }),
                LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude })
            )
        }
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class CameraPosition(val target: LatLng, val zoom: Float) {

    class Builder {
        private var target = LatLng(0.0, 0.0)
        private var zoom = 0f

        fun target(location: LatLng) = apply { target = location }
        fun zoom(zoom: Float) = apply { this.zoom = zoom }
        fun build() = CameraPosition(target, zoom)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

/** A marker image: a bitmap, or a drawable resource of the app. */
class BitmapDescriptor internal constructor(internal val image: Any)

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromBitmap(image: Bitmap) = BitmapDescriptor(image)

    @JvmStatic
    fun fromResource(resourceId: Int) = BitmapDescriptor(resourceId)
}

class MarkerOptions {
    lateinit var position: LatLng
        private set
    var title: String? = null
        private set
    var snippet: String? = null
        private set
    var icon: BitmapDescriptor? = null
        private set

    fun position(latLng: LatLng) = apply { position = latLng }
    fun title(title: String?) = apply { this.title = title }
    fun snippet(snippet: String?) = apply { this.snippet = snippet }
    fun icon(icon: BitmapDescriptor?) = apply { this.icon = icon }
}

class Marker internal constructor(private val map: GoogleMap, options: MarkerOptions) {
    val position = options.position
    val title = options.title
    var tag: Any? = null

    fun remove() {
        map.markers.remove(this)
    }
}

class PolylineOptions {
    val points = mutableListOf<LatLng>()
    var width = 10f
        private set
    var color = Color.BLACK
        private set
    var isGeodesic = false
        private set

    fun add(point: LatLng) = apply { points.add(point) }
    fun width(width: Float) = apply { this.width = width }
    fun color(color: Int) = apply { this.color = color }
    fun geodesic(geodesic: Boolean) = apply { isGeodesic = geodesic }
}

class Polyline internal constructor(val points: List<LatLng>)
