/*
 * Turns raw vehicle properties into metric readings, warning flags, trip statistics and long-press
 * button commands for one scooter model. updateData stores each incoming value by property name,
 * then runs updateValues, calculateValues and calculateCommand in that order.
 * onLowLatencyDataRefresh runs the low-pass filters on the stored samples. calculateValues reads
 * speedometerKmHFiltered and rpmFiltered, so it uses whatever the last filter refresh produced.
 * simulateUpdateData runs calculateValues with made-up speed, rpm, gas and consumption values.
 */
package com.veltato.bike.data

import android.util.Log
import com.dralelix.sdk.core.DQData
import com.dralelix.sdk.core.DQProperty
import com.veltato.bike.data.vehicle.BaseVehicleData
import com.veltato.bike.data.vehicle.DistanceUnit
import com.veltato.bike.data.vehicle.TemperatureUnit
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import timber.log.Timber

/**
 * Buttons reported in the data become listener commands; every other value is exposed through
 * read-only properties.
 */
class VehicleDataVespaGts300Supertech(
    mCommandListener: OnCommandListener
) : BaseVehicleData() {
    override val hasUI: Boolean = false
    override val navigatorInfoPopupBackgroundCode = 13

    /**
     * Called synchronously from calculateCommand, inside updateData.
     */
    var commandListener: OnCommandListener = mCommandListener

    var oilPressureAlarm = 0
        private set

    /**
     * ECU warning lamp.
     */
    var ecuWarningLamp = 0
        private set

    /**
     * Engine oil alarm.
     */
    var isOilAlarm: Boolean = false
        private set
    var isEngineAlarm: Boolean = false
        private set

    /**
     * While isInDebounceTime is set, the getter reports false, whatever the stored flag is.
     */
    var isBatteryLevelKo: Boolean = false
        get() {
            return if (isInDebounceTime) false else field
        }
        private set

    var tractionControlLevel = 0
        private set
    var tractionControlCounter = 0
        private set

    /**
     * Stays -1 until a fuel_bars value arrives.
     */
    var fuelLevel: Int = -1
        private set

    // Measure data in Celsius Degree
    var externalTemperatureCelsius = 0.0
        private set
    private var externalTemperature = 0.0

    var coolantTemperatureCelsius = 0.0
        private set

    private var buttons = 0

    // Odometer current status <km>
    private var odometer1 = 0 // XX0000
    private var odometer2 = 0 // 00XX00
    private var odometer3 = 0 // 0000XX

    // Odometer odometerKm value
    var odometerKm = 0.0
        private set

    /**
     * Adds this trip's distance to tripDistanceTotalAppStartKm and is recomputed on every
     * calculateValues call.
     */
    internal var tripDistanceTotalAppKm = 0.0 // Cumulative over multiple trips
    var tripEvaluation = 0.0
        private set

    // Instantaneous consumption (L/h)
    var consumptionLh = 0.0

    // Front and slip
    var slipFiltered = 0.0
        private set

    // Instantaneous consumption km/l
    private var consumptionKml = 0.0 // Instantaneous
    var consumptionKmlFiltered = 0.0
        private set // Low pass filtered

    /**
     * Used only in the slip formula; while it is 0, slip stays 0.
     */
    private var wheelRatio = 0.0
    private var frontSpeed = 0.0
    private var slip = 0.0

    var accelerationFiltered = 0.0
        private set
    private var acceleration = 0.0
    /**
     * Holds the raw speedometer, not speedometerKmH, so acceleration follows raw samples.
     */
    private var mSpeedometerPrev = 0.0 // Previous speedometer value (used for acceleration calculation)

    /**
     * While isInDebounceTime is set, the getter returns 0.0 in place of the stored voltage.
     */
    var batteryLevel: Double = 0.0
        get() {
            val value: Double
            if (isInDebounceTime) {
                value = 0.0
            } else {
                value = field
            }
            return value
        }
        private set

    /**
     * Count consecutive bad samples, so a single glitch cannot raise an alarm.
     */
    private var batteryErrorCount = 0
    private var oilErrorCount = 0
    private var engineErrorCount = 0

    private var consumedLiters = 0.0 // Consumed liters to calculate average consumption

    var avgConsumptionKml = 0.0
        private set // Average consumption (km/l)

    var gasFiltered = 0.0 // Gas percentage [%]
        private set
    private var gas = 0.0 // Gas percentage [%]

    /**
     * Filtered with K_RPM / 3, so it follows rpm about three times slower than rpmFiltered; only
     * the warning-lamp check uses it.
     */
    private var rpmFiltered2 = 0.0 // RPM low pass filtered
    var rpmFiltered = 0.0
        private set // RPM low pass filtered
    private var rpm = 0.0 // RPM instantaneous

    var milLamp = 0
        private set
    var warningLamp = 0
    var urgentService = 0
    var ecuUrgentServiceFlag = 0
        private set
    var engineAlarm = 0

    /**
     * Count consecutive updates with the matching button code, capped at 6.
     */
    private var buttonLeft: Int = 0
    private var buttonDown: Int = 0
    private var buttonUp: Int = 0

    override fun setData(properties: Map<String, Any>) {
        super.setData(properties)
    }

    /**
     * Every value in every list is applied in order, so when one property carries several samples,
     * the last one wins.
     */
    override fun updateData(properties: Map<DQProperty, List<DQData>>) {
        super.updateData(properties)

        for (command in properties.keys) {
            val values = properties[command]!!
            for (v in values) {
                // Unknown property names fall through with no effect. Speeds above 500 are
                // replaced by 0, and a units value of 0 selects metric or Celsius.
                when (command.name) {
                    "speed_units" -> isMetricMeasure = v.doubleValue.toInt() == 0
                    "WHEEL_SPEED_REAR" -> speedometer = if ((v.doubleValue <= 500)) v.doubleValue else 0.0
                    "ANG_FAR" -> {
                        gas = v.doubleValue
                    }

                    "WHEEL_RATIO" -> {
                        wheelRatio = v.doubleValue
                    }

                    "fuel_bars" -> {
                        fuelLevel = v.doubleValue.toInt()
                    }

                    "buttons" -> {
                        buttons = v.doubleValue.toInt()
                    }

                    "temp_units" -> isCelsiusTemp = v.doubleValue.toInt() == 0
                    "external_temperature" -> {
                        externalTemperature = v.doubleValue
                    }

                    "TH2OC" -> {
                        coolantTemperatureCelsius = v.doubleValue
                    }

                    "total_ODOMETER_byte_high", "total_ODOMETER_byte_2" -> odometer2 =
                        v.doubleValue.toInt()

                    "total_ODOMETER_byte_1" -> odometer1 = v.doubleValue.toInt()
                    "total_ODOMETER_byte_3", "total_ODOMETER_byte_low" -> odometer3 =
                        v.doubleValue.toInt()

                    "RPM" -> {
                        rpm = v.doubleValue
                    }

                    "battery_meter" -> {
                        batteryLevel = v.doubleValue
                        // Voltages under 11.1 add one to the counter, and any other reading resets
                        // it to 0.
                        batteryErrorCount = if (v.doubleValue < 11.1) batteryErrorCount + 1 else 0
                        // The flag is raised at the 31st consecutive low reading, because the test
                        // is strictly greater than 30.
                        isBatteryLevelKo = batteryErrorCount > ERROR_MAX_CONSECUTIVE_COUNT
                    }

                    "DSB_OilAlarm" -> {
                        // The oil alarm counts only while rpmFiltered is above 2000, so an idling
                        // or stopped engine resets the count.
                        oilErrorCount =
                            if (v.doubleValue.toInt() == 1 && rpmFiltered > 2000) oilErrorCount + 1 else 0
                        isOilAlarm = oilErrorCount > ERROR_MAX_CONSECUTIVE_COUNT
                    }

                    "MIL" -> {
                        engineAlarm = v.doubleValue.toInt()
                    }

                    "FUEL_CONSUMPTION" -> consumptionLh = v.doubleValue
                    "B1" -> hasNavigator = v.doubleValue.toInt() > 0
                    "URGENT_Service" -> {
                        urgentService = v.doubleValue.toInt()
                    }

                    "Warning_Lamp" -> {
                        warningLamp = v.doubleValue.toInt()
                    }

                    "front_speed" -> {
                        frontSpeed = if ((v.doubleValue) > 500) 0.0 else v.doubleValue
                    }

                    "ASRINFO" -> {
                        // Counts only transitions from level 1 straight to level 2, not repeated
                        // level-2 samples.
                        if (tractionControlLevel == 1 && v.doubleValue.toInt() == 2)
                            tractionControlCounter += 1
                        tractionControlLevel = v.doubleValue.toInt()
                    }

                    "Oil_pressure_alarm" -> {
                        oilPressureAlarm = v.doubleValue.toInt()
                    }

                    "MIL_LAMP" -> {
                        milLamp = v.doubleValue.toInt()
                    }

                    "ECU_URGENT_SERVICE_FLAG" -> {
                        ecuUrgentServiceFlag = v.doubleValue.toInt()
                    }

                    "ECU_WARNING_LAMP" -> {
                        ecuWarningLamp = v.doubleValue.toInt()
                    }
                }
            }
        }

        // updateValues must run first, since calculateValues and the filters read speedometerKmH
        // and externalTemperatureCelsius.
        updateValues()
        calculateValues(false)
        calculateCommand()
    }

    override fun simulateUpdateData() {
        super.simulateUpdateData()
        calculateValues(true)
    }

    /**
     * Rebuilds odometer, speed and outside temperature from the raw fields set in updateData.
     */
    private fun updateValues() {
        // Odometer calculation
        odometerKm =
            (odometer3 + odometer2 * 256 + odometer1 * 65536).toDouble()

        if (!isMetricMeasure) {
            odometerKm = DistanceUnit.fromImperialToMetric(odometerKm)
        }

        speedometerKmH = speedometer

        if (isCelsiusTemp) {
            // The raw Celsius value carries a fixed offset of 20, so 45 reads as 25 °C; the
            // Fahrenheit path subtracts 3 before converting.
            externalTemperatureCelsius = externalTemperature - 20
        } else {
            externalTemperatureCelsius = TemperatureUnit.fromFahrenheitToCelsius(externalTemperature - 3)
        }
    }

    /**
     * Derives acceleration, distance, averages, alarms, consumption, trip score and slip, once per
     * data update.
     */
    private fun calculateValues(isSimulating: Boolean) {
        // Simulate values
        if (isSimulating) {
            // Speed follows |100 sin(t/40)| and rpm is 60 times the speed; gas is clipped to
            // 0..100.
            speedometerKmH = abs(100 * sin(mTripTimeSec / 40))
            rpm = speedometerKmH * 60
            gas = max(0.0, min(200 * sin(mTripTimeSec / 4), 100.0))
            externalTemperatureCelsius = 25.0
            consumptionLh = (((speedometerKmHFiltered / 300 + 0.3) + speedometerKmHFiltered * speedometerKmHFiltered / 2000)
                    / 3 * SIMULATE_MULTIPLIER_CONSUMPTION)
        }

        if (mUpdateDeltaTimeSec > 0) {
            // Result is in g. Example: 36 to 45 km/h in 0.5 s gives 9 / 0.5 / 3.6 = 5 m/s²,
            // divided by 9.81 ≈ 0.51 g. The value is then clamped to ±1.1.
            acceleration = ((speedometer - mSpeedometerPrev) / mUpdateDeltaTimeSec / 3.6) / 9.81

        }
        // Acceleration limitation
        if (acceleration > 1.1) acceleration = 1.1
        if (acceleration < -1.1) acceleration = -1.1
        mSpeedometerPrev = speedometer

        // Integrates filtered speed over the update interval: 60 km/h for 1 s adds 60 / 3600 ≈
        // 0.0167 km.
        tripDistanceKm += speedometerKmHFiltered * mUpdateDeltaTimeSec / 3600
        tripDistanceTotalAppKm = tripDistanceTotalAppStartKm + tripDistanceKm

        // Calculate average speed
        avgSpeedKmH = if (mTripTimeSec >= 1) tripDistanceKm / (mTripTimeSec / 3600) else 0.0

        // Once true, isEngineAlarm stays true for this object, because this class never assigns
        // false.
        if (engineAlarm == 1 || urgentService == 1 || (warningLamp == 1 && rpmFiltered2 > 1500)) {
            isEngineAlarm = true
        }

        // With the engine off or idling at or below 100 filtered rpm, consumption is treated as
        // zero.
        if (rpmFiltered <= 100) {
            consumptionLh = 0.0
        }

        // The 0.1 floor avoids dividing by zero: 30 km/h at 2 L/h gives 15 km/l, while 30 km/h at
        // 0 L/h gives 300, then capped to 60.
        consumptionKml = speedometerKmHFiltered / Math.max(0.1, consumptionLh)
        if (consumptionKml > 60) consumptionKml = 60.0

        // Calculate total trip consumption value
        consumedLiters += consumptionLh * mUpdateDeltaTimeSec / 3600
        // Below 0.0003 L the average would be huge or undefined, so it reads 0.
        if (consumedLiters >= 0.0003) {
            avgConsumptionKml = tripDistanceKm / consumedLiters
        } else {
            avgConsumptionKml = 0.0
        }

        // Maps average km/l to a 0..7 score: 20 km/l gives 0.04 * 400 + 26 = 42, so 42 / 120 * 7 =
        // 2.45. The score reaches 7 at about 40.9 km/l.
        tripEvaluation =
            max(0.0, min(120.0, 0.04 * avgConsumptionKml * avgConsumptionKml + avgConsumptionKml * 1.3)) / 120 * 7

        // Calculate slip
        if (speedometer > 4 && wheelRatio > 0) {
            slip = max(0.0, (speedometer * wheelRatio - frontSpeed) / (speedometer * wheelRatio) * 100)
        } else {
            slip = 0.0
        }
    }

    /**
     * Exponential low-pass filters of the form new = old * (1 - K) + sample * K. With K_SPEED
     * 0.35, a jump from 0 to 100 reads 35, then 57.75.
     */
    override fun onLowLatencyDataRefresh() {
        super.onLowLatencyDataRefresh()


        gasFiltered = gasFiltered * (1 - K_GAS) + gas * K_GAS
        // Snaps values above 99.5 to a full 100, since the filter only approaches its target.
        if (gasFiltered > 99.5) gasFiltered = 100.0

        speedometerKmHFiltered = speedometerKmHFiltered * (1 - K_SPEED) + speedometerKmH * K_SPEED
        rpmFiltered = rpmFiltered * (1 - K_RPM) + rpm * K_RPM
        rpmFiltered2 = rpmFiltered2 * (1 - K_RPM / 3) + rpm * (K_RPM / 3)
        consumptionKmlFiltered = consumptionKmlFiltered * (1 - K_FUEL) + consumptionKml * K_FUEL

        accelerationFiltered = accelerationFiltered * (1 - K_ACC) + acceleration * K_ACC

        slipFiltered = slipFiltered * (1 - K_SLIP) + slip * K_SLIP
    }


    /**
     * Matches exact codes, so a value with two buttons set counts as none and resets all three
     * counters.
     */
    private fun calculateCommand() {
        Timber.tag(TAG).d("Buttons: "+buttons.toString());

        if (buttons == 2) {
            buttonLeft += 1
            // Capping at 6 after firing at 5 means one hold sends one command, on its fifth
            // consecutive update.
            if (buttonLeft > 6) {
                buttonLeft = 6
            }
            if (buttonLeft == 5) {
                Log.d(TAG, "On Long LEFT Press");
                commandListener.onCommandReceived(OnCommandListener.Command.LONG_LEFT)
            }
        } else {
            buttonLeft = 0
        }

        if (buttons == 32) {
            buttonDown += 1
            if (buttonDown > 6) {
                buttonDown = 6
            }
            if (buttonDown == 5) {
                Timber.d("On Long DOWN Press");
                commandListener.onCommandReceived(OnCommandListener.Command.LONG_DOWN)
            }
        } else {
            buttonDown = 0
        }

        if (buttons == 128) {
            buttonUp += 1
            if (buttonUp > 6) {
                buttonUp = 6
            }
            if (buttonUp == 5) {
                Timber.d("On Long UP Press");
                commandListener.onCommandReceived(OnCommandListener.Command.LONG_UP)
            }
        } else {
            buttonUp = 0
        }
    }

    interface OnCommandListener {
        enum class Command {
            UP,
            LONG_UP,
            LONG_LEFT,
            LONG_DOWN
        }

        /**
         * Takes a nullable command, although calculateCommand always passes one of the enum
         * values.
         */
        fun onCommandReceived(command: Command?)
    }

    companion object {
        private val TAG: String = VehicleDataVespaGts125Supertech::class.java.name

        /**
         * Filter weights for onLowLatencyDataRefresh: a higher value follows new samples faster.
         */
        private const val K_SPEED = 0.35
        private const val K_RPM = 0.3
        private const val K_FUEL = 0.06
        private const val K_GAS = 0.3
        private const val K_ACC = 0.15
        private const val K_SLIP = 0.1
        private const val SIMULATE_MULTIPLIER_CONSUMPTION = 2.5
        /**
         * Alarms need more than this many consecutive bad samples.
         */
        private const val ERROR_MAX_CONSECUTIVE_COUNT = 30
    }
}
