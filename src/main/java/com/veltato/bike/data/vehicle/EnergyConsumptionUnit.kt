package com.veltato.bike.data.vehicle

enum class EnergyConsumptionUnit (val symbol: String){
    METRIC("Wh/km"),
    IMPERIAL("Wh/mi");

    companion object {
        /**
         * A Wh/mi figure is 1.609344 times the Wh/km figure, because a mile is longer than a
         * kilometre.
         */
        const val K_METRIC_TO_IMP = 1.609344f
        const val K_IMP_TO_METRIC = 0.62137119223733f

        /**
         * Converts
         * @param imperialValue The imperial measurement
         * @return The converted metric measurement
         */
        fun fromImperialToMetric(imperialValue: Double): Double {
            return imperialValue * K_IMP_TO_METRIC
        }

        /**
         * Converts
         * @param metricValue The metric measurement
         * @return The converted imperial measurement
         */
        fun fromMetricToImperial(metricValue: Double): Double {
            // 100 Wh/km gives about 160.9 Wh/mi.
            return metricValue * K_METRIC_TO_IMP
        }
    }
}
