/*
 * Helpers for maneuver road names, waypoints and numbered map markers. The maneuver extensions
 * check the script of the first road name to decide whether a Latin-script alternative and its
 * locale are needed. Marker creation inflates a layout, writes a one-based number into it, renders
 * the view to a bitmap and wraps that bitmap in a map image.
 */
package it.ralletix.aprilia.navigator.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.here.sdk.core.Anchor2D
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Location
import com.here.sdk.mapview.MapImageFactory
import com.here.sdk.mapview.MapMarker
import com.here.sdk.routing.Maneuver
import com.here.sdk.routing.Waypoint

import it.ralletix.aprilia.navigator.R

import java.util.Locale

/**
 * Some utility functions for app use.
 */

// Latin-script road name, looked up only when the first road name is not Latin; otherwise empty
val Maneuver?.latinAddress: String
    get() {
        if(this == null) return ""
        val roadName = roadTexts.names.items.firstOrNull()
        return when(roadName?.locale?.script) {
            "Latn" -> ""
            else -> roadTexts.names.items.firstOrNull { it.locale?.script == "Latn" }?.text ?: ""
        }
    }

/**
 * Uses the first Latin-script name anywhere in the list, even when the first name is already
 * Latin, and falls back to en-US for a null maneuver or when no name is Latin.
 */
val Maneuver?.latinLocale: Locale
    get() = this?.roadTexts?.names?.items?.firstOrNull { it.locale?.script == "Latn" }?.locale ?: Locale("en", "US")

val Maneuver?.isLatinRoadName: Boolean
    get() {
        // A null maneuver, an empty name list, or a first name with no locale or script all give
        // false.
        if(this == null) return false
        val roadName = roadTexts.names.items.firstOrNull()
        return roadName?.locale?.script == "Latn"
    }

/**
 * The location's bearing becomes the waypoint's heading.
 */
fun Location.toWaypoint(): Waypoint = Waypoint(coordinates).apply { headingInDegrees = this@toWaypoint.bearingInDegrees }

fun generateMarker(context: Context, index: Int, lat: Double, lng: Double): MapMarker? {
    // Setting custom marker layout
    val customMarker = LayoutInflater.from(context).inflate(R.layout.layout_marker_waypoint, null)
    val textView = customMarker.findViewById<TextView>(R.id.tv_order)
    // The index is zero-based, so index 0 shows "1".
    textView.text = String.format("%d", index + 1)
    val bitmap = getBitmapFromView(customMarker) ?: return null
    val mapImage = MapImageFactory.fromBitmap(bitmap)
    // Anchor (0.5, 1.0) places the middle of the image's bottom edge on the coordinate.
    return MapMarker(GeoCoordinates(lat, lng), mapImage, Anchor2D(0.5, 1.0))
}

private fun getBitmapFromView(view: View): Bitmap? {
    // UNSPECIFIED lets the view take its natural size, and layout must follow measure so that draw
    // uses those bounds; a zero measured width or height makes createBitmap throw.
    view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    view.draw(canvas)
    return bitmap
}

fun GeoCoordinates.generateMarker(context: Context, index: Int): MapMarker? {
    return generateMarker(context, index, latitude, longitude)
}
