/*
 * Turns named scooter telemetry readings into raw and derived ride values: speed, rpm, throttle,
 * coolant, battery state, warnings, slip, acceleration, trip distance, fuel consumption and a trip
 * score. updateData stores each reading by property name, copies rear wheel speed into
 * speedometerKmH, then recomputes derived values. onLowLatencyDataRefresh, called on its own
 * schedule, runs exponential low-pass filters. The two paths feed each other: calculateValues
 * reads filtered speed and rpm written by the refresh, and the refresh filters the consumption,
 * acceleration and slip that calculateValues computes.
 */
package com.veltato.bike.data

import com.dralelix.sdk.core.DQData
import com.dralelix.sdk.core.DQProperty
import com.veltato.bike.data.vehicle.BaseVehicleData
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

class VehicleDataVespaGts300: BaseVehicleData() {

    override val hasUI: Boolean = false

    internal override fun setData(properties: Map<String, Any>) {
        super.setData(properties)
    }

    private var wheelRatio = 0.0
    private var frontSpeed = 0.0

    private var gas = 0.0
    private var rawBatteryLevel = 0.0
    /**
     * Counts consecutive VBATC readings below 11.1; any higher reading resets it.
     */
    private var batteryErrorCount = 0
    private var rawBatteryLevelKo = false

    private var rpm = 0.0
    var coolantTemperatureCelsius = 0.0
        private set
    private var consumptionLh = 0.0

    var urgentService = 0
        private set

    var engineAlarm = 0
        private set
    var warningLamp = 0
        private set
    var isEngineAlarm = false
        private set

    var tractionControlLevel = 0
        private set
    var tractionControlCounter = 0
        private set

    /**
     * Reports false while isInDebounceTime is true, whatever the raw state.
     */
    val isBatteryLevelKo: Boolean
        get() {
            if (isInDebounceTime) return false
            return rawBatteryLevelKo
        }

    val batteryLevel: Double
        get() {
            if (isInDebounceTime) return 0.0
            return rawBatteryLevel
        }

    var tripEvaluation = 0.0
        private set

    var consumptionKmlFiltered = 0.0
        private set
    var avgConsumptionKml = 0.0
        private set
    var accelerationFiltered = 0.0
        private set
    var slipFiltered = 0.0
        private set
    var rpmFiltered = 0.0
        private set

    var gasFiltered = 0.0
        private set

    internal var tripDistanceTotalAppKm = 0.0

    /**
     * A second, faster-reacting rpm blend, read only by the warning-lamp alarm check.
     */
    private var rpmFiltered2 = 0.0
    private var consumptionKml = 0.0

    private var consumedLiters = 0.0
    private var acceleration = 0.0
    /**
     * Speed from the previous calculateValues call, kept for the acceleration derivative.
     */
    private var mSpeedometerPrev = 0.0
    private var slip = 0.0

    override fun updateData(properties: Map<DQProperty, List<DQData>>) {
        super.updateData(properties)
        for (property in properties.keys) {
            val dataList = properties[property]!!
            for (data in dataList) {
                // Every sample in a list is applied in order, so plain assignments keep the last
                // one, while VBATC and ASRINFO act on each sample.
                when (property.name) {
                    "WHEEL_RATIO" -> wheelRatio = data.doubleValue
                    "front_speed" -> frontSpeed = if (data.doubleValue > 500) 0.0 else data.doubleValue
                    "MIL_LAMP" -> engineAlarm = data.doubleValue.toInt()
                    "ECU_WARNING_LAMP" -> warningLamp = data.doubleValue.toInt()
                    "WHEEL_SPEED_REAR" ->
                        speedometer = data.doubleValue.takeIf { it <= 500 } ?: 0.0
                    "ANG_FAR" -> gas = data.doubleValue
                    "RPM" -> rpm = data.doubleValue
                    "TH2OC" -> coolantTemperatureCelsius = data.doubleValue
                    "VBATC" -> {
                        rawBatteryLevel = data.doubleValue
                        // The check reads the raw level, so readings in the debounce time are
                        // judged by their actual voltage. Any reading of 11.1 or
                        // more resets the count to 0.
                        batteryErrorCount = if (rawBatteryLevel < 11.1) batteryErrorCount + 1 else 0
                        // The flag turns on at the 31st consecutive low reading, because the count
                        // must exceed 30.
                        rawBatteryLevelKo = batteryErrorCount > ERROR_MAX_CONSECUTIVE_COUNT
                    }

                    "FUEL_CONSUMPTION" -> consumptionLh = data.doubleValue

                    "ASRINFO" -> {
                        // Counts each change from level 1 straight to level 2.
                        if (tractionControlLevel == 1 && data.doubleValue.toInt() == 2) tractionControlCounter++
                        tractionControlLevel = data.doubleValue.toInt()
                    }

                    "ECU_URGENT_SERVICE_FLAG" -> urgentService = data.doubleValue.toInt()
                }
            }
        }

        // speedometerKmH must be refreshed before calculateValues. Passing false skips the
        // synthetic ride branch.
        updateValues()
        calculateValues(false)
    }

    private fun updateValues() {
        speedometerKmH = speedometer
    }

    // Calculated properties (e.g. filtered)
    private fun calculateValues(simulate: Boolean) {
        if (simulate) {
            // Synthetic ride data driven by the trip time
            speedometerKmH = abs(100 * sin(mTripTimeSec / 40))
            rpm = speedometerKmH * 60
            // 200 * sin swings from -200 to 200, so the value is clipped to 0..100 and sits at 100
            // for much of each cycle.
            gas = max(0.0, min(200 * sin(mTripTimeSec / 4), 100.0))
            consumptionLh = (speedometerKmHFiltered / 300 + 0.3 +
                    speedometerKmHFiltered * speedometerKmHFiltered / 2000) / 3 * SIMULATE_MULTIPLIER_CONSUMPTION
            coolantTemperatureCelsius = 100.0
        }

        // Acceleration by speedometer derivative (only if interval > 0)
        if (mUpdateDeltaTimeSec > 0) {
            // Dividing by 3.6 gives m/s and by 9.81 gives g: 0 to 36 km/h in 1 s is 10 m/s², about
            // 1.02 g, just inside the ±1.1 clamp.
            acceleration = (speedometer - mSpeedometerPrev) / mUpdateDeltaTimeSec / 3.6 / 9.81
        }
        acceleration = acceleration.coerceIn(-1.1, 1.1)

        mSpeedometerPrev = speedometer

        // Integrates filtered speed over the step: 36 km/h for 10 s adds 0.1 km.
        tripDistanceKm += speedometerKmHFiltered * mUpdateDeltaTimeSec / 3600.0
        tripDistanceTotalAppKm = tripDistanceTotalAppStartKm + tripDistanceKm

        // Define a threshold time (1 second) to avoid incorrect values
        avgSpeedKmH = if (mTripTimeSec >= 1.0) {
            val mTripTimeHours = mTripTimeSec / 3600.0
            tripDistanceKm / mTripTimeHours
        } else {
            0.0
        }

        // This is the only assignment to isEngineAlarm, so once true it stays true.
        if (engineAlarm == 1 || urgentService == 1 || (warningLamp == 1 && rpmFiltered2 > 1500)) isEngineAlarm = true

        if (rpmFiltered <= 100) consumptionLh = 0.0
        // With consumption zeroed, the 0.1 L/h floor gives 30 km/h / 0.1 = 300 km/l, which the
        // next check caps at 60.
        consumptionKml = speedometerKmHFiltered / (consumptionLh.coerceAtLeast(0.1))

        // To avoid infinite values and to avoid consumption to increase to much
        if (consumptionKml > 60.0) consumptionKml = 60.0
        consumedLiters += consumptionLh * mUpdateDeltaTimeSec / 3600
        // Below 0.0003 liters the average would be huge, so it reports 0 until enough fuel is
        // counted.
        avgConsumptionKml = if (consumedLiters >= 0.0003) {
            tripDistanceKm / consumedLiters
        } else {
            0.0
        }

        // Quadratic score of the average consumption, capped at 120 and scaled to 0..7
        val consumptionEvaluation = ((0.04 * avgConsumptionKml * avgConsumptionKml + avgConsumptionKml * 1.3)
                .coerceAtMost(120.0).coerceAtLeast(0.0) / 120.0) * 7.0
        // Example: 30 km/l gives 36 + 39 = 75, so 75 / 120 * 7 = 4.375. The cap gives the top
        // score of 7 from about 40.9 km/l.
        tripEvaluation = consumptionEvaluation

        // Slip is the percentage by which front speed falls below rear speed times wheelRatio: 50
        // km/h, ratio 1, front 45 gives 10%. Negative results become 0, and speeds of 4 or less
        // give 0.
        slip = if (speedometer > 4 && wheelRatio > 0) {
            ((speedometer * wheelRatio - (frontSpeed)) / (speedometer * wheelRatio) * 100).coerceAtLeast(
                0.0
            )
        } else {
            0.0
        }

    }

    override fun onLowLatencyDataRefresh() {
        super.onLowLatencyDataRefresh()
        // Each step moves 30% toward the newest throttle value. The filter only approaches 100, so
        // values above 99.5 are snapped to 100.
        gasFiltered = gasFiltered * (1.0 - K_GAS) + gas * K_GAS
        if (gasFiltered > 99.5) gasFiltered = 100.0

        // Starting at 0 with a steady 100 km/h, the filtered speed reads 35 after one refresh and
        // 57.75 after two.
        speedometerKmHFiltered = speedometerKmHFiltered * (1.0 - K_SPEED) + speedometerKmH * K_SPEED

        rpmFiltered = rpmFiltered * (1.0 - K_RPM) + rpm * K_RPM
        // Uses rpmFiltered as already updated in this call and puts a weight of 0.1 on the raw
        // rpm.
        rpmFiltered2 = rpmFiltered * 0.9 + rpm * (1.0 - 0.9)

        consumptionKmlFiltered =
            consumptionKmlFiltered * (1.0 - K_FUEL) + consumptionKml * K_FUEL
        accelerationFiltered = accelerationFiltered * (1.0 - K_ACC) + acceleration * K_ACC

        slipFiltered =  slipFiltered * (1.0 - K_SLIP) + slip * K_SLIP
    }

    companion object {
        /**
         * Number of consecutive low readings that must be exceeded before the battery is flagged.
         */
        private const val ERROR_MAX_CONSECUTIVE_COUNT = 30

        // Low-pass filter coefficients (weight of the newest sample)
        private const val K_SPEED = 0.35
        private const val K_GAS = 0.3
        private const val K_RPM = 0.3
        private const val K_FUEL = 0.06
        private const val K_ACC = 0.15
        private const val K_SLIP = 0.1

        private val TAG = VehicleDataVespaGts300::class.java.name

        private const val SIMULATE_MULTIPLIER_CONSUMPTION: Double = 2.5

    }

    override val navigatorInfoPopupBackgroundCode: Int = 13


}
