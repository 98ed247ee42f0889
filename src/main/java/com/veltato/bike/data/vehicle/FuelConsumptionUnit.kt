package com.veltato.bike.data.vehicle

enum class FuelConsumptionUnit (val symbol : String) {
    METRIC("km/l"),
    IMPERIAL("mpg"),
    /**
     * Shares the "mpg" symbol with IMPERIAL, so the symbol alone cannot tell UK gallons from US
     * gallons.
     */
    IMPERIAL_US("mpg");

    companion object {
        /**
         * UK factors use the imperial gallon, and US factors use the smaller US gallon.
         */
        const val K_IMP_UK_TO_METRIC = 0.35400736f
        const val K_IMP_US_TO_METRIC = 0.425142969f
        const val K_METRIC_TO_IMP_UK = 2.8248f
        const val K_METRIC_TO_IMP_US = 2.35215f

        /**
         * Converts
         * @param imperialValue The imperial measurement
         * @return The converted metric measurement
         */
        fun fromImperialUKToMetric(imperialValue: Double): Double {
            // 30 mpg UK gives about 10.62 km/l.
            return imperialValue * K_IMP_UK_TO_METRIC
        }

        fun fromImperialUSToMetric(imperialValue: Double): Double{
            return imperialValue * K_IMP_US_TO_METRIC
        }

        /**
         * Converts
         * @param metricValue The metric measurement
         * @return The converted imperial measurement
         */
        fun fromMetricToImperialUK(metricValue: Double): Double {
            return metricValue * K_METRIC_TO_IMP_UK
        }

        /**
         * Converts
         * @param metricValue The metric measurement
         * @return The converted imperial measurement
         */
        fun fromMetricToImperialUS(metricValue: Double): Double {
            // 20 km/l gives about 47.04 mpg US.
            return metricValue * K_METRIC_TO_IMP_US
        }
    }
}
