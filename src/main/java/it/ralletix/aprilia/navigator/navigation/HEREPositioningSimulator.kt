/*
 * Turns a route into simulated GPS fixes. It first builds the cumulative distance to each vertex.
 * Then a runnable on the main looper converts elapsed seconds into distance travelled, finds the
 * segment holding that distance and interpolates a position, which it sends with bearing and
 * speed. The runnable stops on its own at the route's end, and stopLocating or a new start cancels
 * it.
 */
package it.ralletix.aprilia.navigator.navigation

import android.os.Handler
import android.os.Looper
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Location
import com.here.sdk.core.LocationListener
import com.here.sdk.routing.Route

/**
 * Plays a route back as locations, one a second, moving along its geometry at the route's average
 * speed.
 */
class HEREPositioningSimulator {
    private val handler = Handler(Looper.getMainLooper())
    private var ticker: Runnable? = null

    fun startLocating(listener: LocationListener, route: Route) {
        stopLocating()
        val vertices = route.geometry.vertices
        // offsets[i] is the distance from the first vertex to vertex i. runningFold emits the 0.0
        // seed plus one value per index, and drop(1) removes the seed. For vertices 100 m and then
        // 50 m apart this gives [0, 100, 150].
        val offsets = vertices.indices.runningFold(0.0) { sum, i ->
            if (i == 0) sum else sum + vertices[i - 1].distanceTo(vertices[i])
        }.drop(1)
        // A route of zero duration counts as one second, so the division is defined. For example,
        // 1500 m over 300 s gives 5 m/s.
        val seconds = route.duration.toSeconds().coerceAtLeast(1)
        val speed = route.lengthInMeters.toDouble() / seconds
        var elapsed = 0
        ticker = object : Runnable {
            override fun run() {
                val traveled = minOf(elapsed * speed, offsets.last())
                // Clamping keeps i + 1 a valid index at the very end. With [0, 100, 150] and
                // traveled 150, indexOfLast gives 2, clamped to 1, with fraction 1, which lands on
                // the last vertex. At least two vertices are needed.
                val i = offsets.indexOfLast { it <= traveled }.coerceAtMost(vertices.size - 2)
                val from = vertices[i]
                val to = vertices[i + 1]
                val edge = offsets[i + 1] - offsets[i]
                // Repeated vertices make a zero-length edge; fraction 0 then avoids dividing by
                // zero.
                val fraction = if (edge > 0) (traveled - offsets[i]) / edge else 0.0
                listener.onLocationUpdated(Location(
                    GeoCoordinates(
                        from.latitude + (to.latitude - from.latitude) * fraction,
                        from.longitude + (to.longitude - from.longitude) * fraction
                    )
                ).apply {
                    bearingInDegrees = from.bearingTo(to)
                    speedInMetersPerSecond = speed
                    horizontalAccuracyInMeters = 5.0
                })
                // The first fix is sent immediately at elapsed 0. After the fix that reaches the
                // end, nothing more is posted.
                elapsed++
                if (traveled < offsets.last()) handler.postDelayed(this, 1000)
            }
        }.also { handler.post(it) }
    }

    fun stopLocating() {
        ticker?.let(handler::removeCallbacks)
        ticker = null
    }
}
