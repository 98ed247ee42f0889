/*
 * Turns raw bus properties from a scooter into display values: decoded sensor readings, debounced
 * alarms, smoothed signals, trip distance, fuel consumption and a trip score. setData should run
 * first, because it loads the per-engine consumption matrix from a CSV file. Each updateData call
 * stores the incoming readings, then updateValues picks the alternative gas and rpm channels and
 * converts units, and calculateValues integrates distance and fuel. onLowLatencyDataRefresh keeps
 * exponential filters on speed, rpm, torque and consumption. calculateValues and the oil alarm
 * read those filtered values from the latest refresh.
 */
package com.veltato.bike.data

import com.dralelix.sdk.core.DQData
import com.dralelix.sdk.core.DQProperty
import com.veltato.bike.VeltatoApplication
import com.veltato.bike.data.vehicle.BaseVehicleData
import com.veltato.bike.data.vehicle.DistanceUnit
import com.veltato.bike.data.vehicle.TemperatureUnit
import kotlin.math.abs
import kotlin.math.sin

class VehicleDataVespaSport : BaseVehicleData() {
    var avgConsumptionKml = 0.0
        private set
    private var batteryErrorCount = 0
    var ecuWarningLamp = 0.0
        private set
    var externalTemperatureCelsius = 0.0
        private set
    private var rawBatteryLevel = 0.0
    private var consumedLiters = 0.0
    private var consumptionKml = 0.0
    private var consumptionLh = 0.0
    private var engineErrorCount = 0
    private var externalTemperature = 0.0
    var gas = 0.0
        private set
    private var gas2 = 0.0
    /**
     * Stays -1 until the first fuel_bars reading arrives.
     */
    var fuelLevel = -1
        private set
    var instantConsumption = 0.0
        private set
    private var batteryLevelKo = false
    private var idmodelv = 0.0
    var instantTorque = 0.0
        private set
    var isEngineAlarm = false
        private set
    var isIceDanger = false
        private set
    var isOilAlarm = false
        private set
    var oilAlarm = 0.0
        private set
    var rpmFiltered = 0.0
        private set
    private var rpm = 0.0
    private var rpm2 = 0.0
    private var odometer1 = 0
    private var odometer2 = 0
    private var odometer3 = 0
    var odometerKm = 0.0
        private set
    private var oilErrorCount = 0
    var throttleFiltered = 0.0
        private set
    internal var trip_distance_total_app = 0.0
    var tripEvaluation = 0.0
        private set
    /**
     * Assigned only in setData, and only when the associated vehicle has an engine;
     * calculateValues checks isInitialized before reading it.
     */
    private lateinit var matrix: Array<DoubleArray>
    private val VESPA_EURO5 = 137.0
    companion object {
        private val TAG = VehicleDataVespaSport::class.java.name
        private const val K_SPEED = 0.2
        private const val K_RPM = 0.3
        private const val K_FUEL = 0.06
        private const val K_GAS = 0.3
        /**
         * An alarm turns on only when its counter exceeds this, so at the 31st consecutive bad
         * reading; any good reading resets the counter to zero.
         */
        private const val ERROR_MAX_CONSECUTIVE_COUNT = 30
        private const val SIMULATE_MULTIPLIER_CONSUMPTION = 2.5

        //VespaMatrizes
        private val throttleArray =
            doubleArrayOf(3.6, 4.0, 4.5, 5.0, 5.5, 6.0, 7.0, 10.2, 12.3, 14.6,
                          17.5, 20.8, 24.8, 29.6, 35.3, 42.0, 50.0, 59.8, 71.3, 85.0)
        private val rpmArray =
            doubleArrayOf(1400.0, 1500.0, 1600.0, 1700.0, 1800.0, 1900.0, 2000.0, 2250.0, 2500.0, 2750.0, 3000.0, 3500.0, 4000.0, 4500.0, 5000.0, 5250.0, 5500.0, 5750.0, 6000.0, 6250.0, 6500.0,
                          6750.0, 7000.0, 7250.0, 7500.0, 7750.0, 8000.0, 8250.0, 8500.0, 8750.0, 9000.0, 9500.0)
    }

    override val navigatorInfoPopupBackgroundCode: Int get() {
        return 13
    }

    protected var timeInjection = 0.0
        private set
    override fun setData(properties: Map<String, Any>) {
        super.setData(properties)
        val vehicle = DataManager.getAssociatedVehicle()
        if (vehicle != null && vehicle.engine != null) {
            // The file name is built from the engine value; for example, engine "X" loads
            // "benzina_vespa_X.csv".
            matrix = readMatrixFromCsv(VeltatoApplication.instance, "benzina_vespa_".plus(vehicle.engine).plus(".csv"))
        }
    }

    override fun updateData(properties: Map<DQProperty, List<DQData>>) {
        super.updateData(properties)
        for (property in properties.keys) {
            val dataMap = properties[property]
            // Every reading in a property's list is handled in order, so a later value overwrites
            // an earlier one, while the alarm counters advance once per reading.
            for (data in dataMap!!) {
                // For RPM, the raw value r becomes 15000000 / r, with 0 and 65535 both giving 0;
                // for example, r = 5000 gives 3000 rpm. The byte_high and byte_2 odometer
                // properties both write odometer2, and the byte_low and byte_3 properties both
                // write odometer3.
                when (property.name) {
                    "ice_icon" -> isIceDanger = data.doubleValue.toInt() == 1
                    "Engine_Light_Alarm" -> {
                        ecuWarningLamp = data.doubleValue
                        engineErrorCount =
                            if (data.doubleValue.toInt() == 1) engineErrorCount + 1 else 0
                        isEngineAlarm = engineErrorCount > ERROR_MAX_CONSECUTIVE_COUNT
                    }
                    "speedometer" -> speedometer = data.doubleValue
                    "external_temperature" -> externalTemperature = data.doubleValue
                    "battery_meter" -> {
                        rawBatteryLevel = data.doubleValue
                        // The raw level is checked, so readings in the debounce time count only
                        // when really low.
                        batteryErrorCount = if (rawBatteryLevel < 11.1) batteryErrorCount + 1 else 0
                        batteryLevelKo = batteryErrorCount > ERROR_MAX_CONSECUTIVE_COUNT
                    }
                    "fuel_bars" -> fuelLevel = data.doubleValue.toInt()
                    "Tinj" -> timeInjection = data.doubleValue
                    "ANG_FAR" -> gas = data.doubleValue
                    "ANG_FAR2" -> gas2 = data.doubleValue
                    "idmodelv" -> idmodelv = data.doubleValue
                    "RPM" -> rpm =
                        if (data.doubleValue != 0.0) if (data.doubleValue == 65535.0) 0.0 else 15000000 / data.doubleValue else 0.0
                    "RPM2" -> rpm2 = data.doubleValue
                    "total_ODOMETER_byte_1" -> odometer1 = data.doubleValue.toInt()
                    "total_ODOMETER_byte_high" -> odometer2 = data.doubleValue.toInt()
                    "total_ODOMETER_byte_low" -> odometer3 = data.doubleValue.toInt()
                    "total_ODOMETER_byte_2" -> odometer2 = data.doubleValue.toInt()
                    "total_ODOMETER_byte_3" -> odometer3 = data.doubleValue.toInt()
                    "trip_odometer", "trip_odometer_bite_low", "trip_odometer_bite_high" -> {}
                    "Oil_pressure_alarm" -> {
                        oilAlarm = data.doubleValue
                        // The oil reading counts as bad only while rpmFiltered is above 2000, so a
                        // lamp at idle keeps the counter at zero.
                        oilErrorCount =
                            if (data.doubleValue.toInt() == 1 && rpmFiltered > 2000) oilErrorCount + 1 else 0
                        isOilAlarm = oilErrorCount > ERROR_MAX_CONSECUTIVE_COUNT
                    }
                    "speed_units" -> isMetricMeasure = data.doubleValue.toInt() == 0
                    "temp_units" -> isCelsiusTemp = data.doubleValue.toInt() == 0
                }
            }
        }
        // The order matters: updateValues picks the channels and converts units before
        // calculateValues uses them.
        updateValues()

        simulate(false)

        calculateValues()
    }

    /**
     * During debounce this reports false even if the counter has already passed the limit.
     */
    val isBatteryLevelKo: Boolean
        get() = if (isInDebounceTime) false else batteryLevelKo

    /**
     * Reports 0.0 during debounce rather than the raw voltage.
     */
    fun getBatteryLevel(): Double {
        return if (isInDebounceTime) 0.0 else rawBatteryLevel

    }

    private fun updateValues() {
        // For this model id, the second throttle and rpm channels replace the first ones.
        if (idmodelv == VESPA_EURO5) {
            gas = gas2
            rpm = rpm2
        }
        // The three bytes are joined with odometer1 as the highest byte; for example, bytes 1, 2
        // and 3 give 65536 + 512 + 3 = 66051.
        val odometerKmImperial = (odometer3 + odometer2 * 256 + odometer1 * 65536).toDouble()

        if (isMetricMeasure) {
            odometerKm = odometerKmImperial
            speedometerKmH = speedometer
        } else {
            odometerKm = DistanceUnit.fromImperialToMetric(odometerKmImperial)
            speedometerKmH = DistanceUnit.fromImperialToMetric(speedometer)
        }

        // A fixed offset is subtracted in both branches: 20 from a Celsius reading, and 3 from a
        // Fahrenheit reading before it is converted.
        externalTemperatureCelsius = if (isCelsiusTemp) {
            externalTemperature - 20
        } else {
            TemperatureUnit.fromFahrenheitToCelsius(externalTemperature - 3)
        }

    }

    private fun calculateValues() {
        // Integrates the filtered speed over the update interval; for example, 36 km/h over 1 s
        // adds 0.01 km.
        tripDistanceKm += speedometerKmHFiltered * mUpdateDeltaTimeSec / 3600.0
        trip_distance_total_app = tripDistanceTotalAppStartKm + tripDistanceKm
        // Stays 0 until at least one second of trip time has passed, which avoids dividing by a
        // near-zero time.
        avgSpeedKmH = if (mTripTimeSec >= 1) tripDistanceKm / (mTripTimeSec / 3600.0) else 0.0
        // The matrix path reads the lateinit matrix, which is only assigned in setData when an
        // associated vehicle with an engine exists; until then the injection formula is used.
        consumptionLh = if (idmodelv == VESPA_EURO5 && ::matrix.isInitialized) matrixComputation2(
            throttleFiltered,
            rpmFiltered,
            matrix, throttleArray, rpmArray
        ) * 60 / 1000000 / 0.72f * rpmFiltered / 2 else maxOf(
            0.0,
            (timeInjection * 0.0017 - 0.83) * rpm / 120 * 3.6 / 1000 / 0.72
        )

        // Below 100 filtered rpm, the engine is treated as not burning fuel.
        consumptionLh = if (rpmFiltered > 100) consumptionLh else 0.0
        // The divisor is at least 0.1 and the result is capped at 60. For example, 30 km/h at 1
        // L/h gives 30 km/l, and at 0 L/h gives 300, which is capped to 60.
        consumptionKml = minOf(60.0, speedometerKmHFiltered / maxOf(0.1, consumptionLh))
        consumedLiters += consumptionLh * mUpdateDeltaTimeSec / 3600.0
        avgConsumptionKml =
            if (consumedLiters >= 0.0003) tripDistanceKm / consumedLiters else 0.0
        // For an average of 20 km/l, 0.033*400 + 22 = 35.2, and 35.2/120*7 ≈ 2.05. The cap of 120
        // is reached near 46 km/l, so the score runs from 0 to 7.
        val radicand = maxOf(0.0, minOf(120.0, 0.033 * avgConsumptionKml * avgConsumptionKml + 1.1 * avgConsumptionKml))
        tripEvaluation = (radicand / 120f) * 7f

    }

    override fun onLowLatencyDataRefresh() {
        super.onLowLatencyDataRefresh()
        // Torque moves 30% toward the current throttle each refresh; values above 99.5 snap to 100
        // so the filter can reach full scale.
        instantTorque =
            instantTorque * 0.7 + (if (idmodelv == VESPA_EURO5) gas2 * 0.3 else gas * 0.3)
        if (instantTorque > 99.5) instantTorque = 100.0
        speedometerKmHFiltered = speedometerKmHFiltered * 0.8 + speedometerKmH * 0.2
        // Because rpm decodes to 0 for raw 0 or 65535, such readings pull the filtered rpm down
        // over several refreshes.
        rpmFiltered = rpmFiltered * 0.7 + rpm * 0.3
        instantConsumption = instantConsumption * (1 - K_FUEL) + consumptionKml * K_FUEL
        // A plain linear map of gas 0..100 onto 1..82, with no smoothing; for example, gas 50
        // gives 41.5.
        throttleFiltered = 1 + gas / 100 * 81
    }

    /**
     * updateData passes false, so none of these values are overwritten in normal operation; with
     * true, the trip time drives speed, rpm, gas and consumption.
     */
    private fun simulate(forceSimulate: Boolean) {
        if (forceSimulate) {
            // For example, at 20 s of trip time, speed is |100·sin(0.5)| ≈ 47.9 km/h and rpm is
            // 2876.
            speedometerKmH = abs(100 * sin(mTripTimeSec / 40))
            rpm = speedometerKmH * 60
            gas = maxOf(0.0, minOf(200 * sin(mTripTimeSec / 4), 100.0))
            externalTemperatureCelsius = 25.0
            consumptionLh =
                (speedometerKmHFiltered / 300 + 0.3 + speedometerKmHFiltered * speedometerKmHFiltered / 2000) / 3 * SIMULATE_MULTIPLIER_CONSUMPTION
        }
    }

    override val hasUI: Boolean get() {
        return false
    }
}
