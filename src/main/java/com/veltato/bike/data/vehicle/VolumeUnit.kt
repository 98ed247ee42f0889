package com.veltato.bike.data.vehicle

//unita di misura di volume definita col simbolo
enum class VolumeUnit(val symbol: String) {
    METRIC("l"),
    IMPERIAL("gal"),
    /**
     * Shares the "gal" symbol with IMPERIAL, so the symbol alone can't tell UK from US gallons.
     */
    IMPERIAL_US("gal");

    //definiscono i fattori di conversione per passare da diverse misure agli altri
    companion object {
        /**
         * Float constants widen to Double in the conversions below, e.g. 10 l gives about 2.2 UK
         * gal or 2.64 US gal.
         */
        const val K_METRIC_TO_IMP_UK = 0.219969F
        const val K_METRIC_TO_IMP_US = 0.264172F
        const val K_IMP_US_TO_METRIC = 3.7854128F
        const val K_IMP_UK_TO_METRIC = 4.546095F

        //definiscono le varie funzioni per il cambio di misura
        fun fromMetricToImperialUK(metricValue: Double): Double =
                metricValue * K_METRIC_TO_IMP_UK
        fun fromMetricToImperialUS(metricValue: Double): Double =
                metricValue * K_METRIC_TO_IMP_US
        fun fromImperialUSToMetric(imperialValue: Double): Double =
                imperialValue * K_IMP_US_TO_METRIC
        fun fromImperialUKToMetric(imperialValue: Double): Double =
                imperialValue * K_IMP_UK_TO_METRIC
    }
}
