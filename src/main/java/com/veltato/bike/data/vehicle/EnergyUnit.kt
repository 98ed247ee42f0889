/*
 * Declares one energy unit, METRIC, with symbol Wh and no imperial variant.
 */
package com.veltato.bike.data.vehicle

enum class EnergyUnit (val symbol: String){
    METRIC("Wh")
}
