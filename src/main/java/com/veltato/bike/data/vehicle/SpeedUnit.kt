/*
 * Speed units with display symbols, plus converters that multiply a Double by a Float factor; for
 * example, 100 km/h gives about 62.14 mph.
 */
package com.veltato.bike.data.vehicle

enum class SpeedUnit(val symbol: String) {
    METRIC("km/h"),
    IMPERIAL("mph");

    companion object {
        const val K_IMP_TO_METRIC = 1.609_34f
        const val K_METRIC_TO_IMP = 0.621_371f

        fun fromMetricToImperial(metricValue: Double): Double = metricValue * K_METRIC_TO_IMP

        fun fromImperialToMetric(imperialValue: Double): Double = imperialValue * K_IMP_TO_METRIC
    }
}
