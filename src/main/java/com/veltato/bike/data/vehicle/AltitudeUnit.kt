package com.veltato.bike.data.vehicle

/**
 * Only the two conversion factors below, with no unit bookkeeping.
 */
enum class AltitudeUnit(val symbol: String) {
    METRIC ("m"),
    IMPERIAL ("ft");

    companion object {
        /**
         * Converts
         * @param imperialValue The imperial measurement
         * @return The converted metric measurement
         */
        fun fromImperialToMetric(imperialValue: Double): Double {
            // Feet to metres: 1000 ft gives 304.8 m.
            return imperialValue * 0.3048
        }

        /**
         * Converts
         * @param metricValue The metric measurement
         * @return The converted imperial measurement
         */
        fun fromMetricToImperial(metricValue: Double): Double {
            // Metres to feet: 1000 m gives 3280.84 ft. The two factors are not exact inverses.
            return metricValue * 3.28084
        }
    }
}
