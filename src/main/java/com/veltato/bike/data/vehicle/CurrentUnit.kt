/*
 * Declares one current unit, METRIC, with symbol A and no conversions.
 */
package com.veltato.bike.data.vehicle

enum class CurrentUnit (val symbol:String) {
    METRIC("A")
}
