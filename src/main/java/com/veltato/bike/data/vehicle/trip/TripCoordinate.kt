package com.veltato.bike.data.vehicle.trip

/**
 * One recorded GPS fix of a trip, in the order the trip's location file stores it: ts, lat, lng, alt.
 */
data class TripCoordinate(
    val timestamp: Double,
    val latitude: Double,
    val longitude: Double,
    val altitude: Double
)
