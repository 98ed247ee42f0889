package com.veltato.bike.data.vehicle

enum class DistanceUnit (val symbol: String) {
    METRIC("km"),
    IMPERIAL("mi");

    companion object {
        /**
         * These Float constants are widened to Double when multiplied, so results keep
         * single-precision rounding.
         */
        const val K_METRIC_TO_IMP = 0.621371f
        const val K_IMP_TO_METRIC = 1.60934f

        /**
         * Converts
         * @param imperialValue The imperial measurement
         * @return The converted metric measurement
         */
        fun fromImperialToMetric(imperialValue: Double): Double {
            // 10 mi gives about 16.09 km.
            return imperialValue * K_IMP_TO_METRIC
        }

        /**
         * Converts
         * @param metricValue The metric measurement
         * @return The converted imperial measurement
         */
        fun fromMetricToImperial(metricValue: Double): Double {
            return metricValue * K_METRIC_TO_IMP
        }
    }
}
