/*
 * Power values have a single metric unit, displayed in kilowatts.
 */
package com.veltato.bike.data.vehicle

enum class PowerUnit(val symbol: String) {
    METRIC("kW")
}
