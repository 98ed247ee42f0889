/*
 * Percentage values have a single metric unit with its display symbol.
 */
package com.veltato.bike.data.vehicle

enum class PercentageUnit(val symbol: String) {
    METRIC("%")
}
