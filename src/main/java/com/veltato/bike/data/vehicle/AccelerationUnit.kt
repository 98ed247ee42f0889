/*
 * Declares one acceleration unit, METRIC, carrying the symbol g.
 */
package com.veltato.bike.data.vehicle

enum class AccelerationUnit (val symbol: String) {
    METRIC("g")
}
