/*
 * Turns vehicle telemetry, delivered as batches of DQData samples keyed by DQProperty, into
 * dashboard values, alarms and long-press commands. On each batch, updateData stores every sample
 * by property name, then runs updateValues (odometer and temperature conversion), calculateValues
 * (acceleration, trip distance, fuel use, trip score) and calculateCommand (button long presses),
 * in that order. onLowLatencyDataRefresh, called separately, smooths speed, RPM, throttle,
 * consumption and acceleration with exponential filters. calculateValues reads those filtered
 * values, so its results depend on how often the refresh has run. Battery and oil alarms need more
 * than ERROR_MAX_CONSECUTIVE_COUNT bad samples in a row, and long presses go to the
 * OnCommandListener given to the constructor.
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
import kotlin.math.sin

class VehicleDataVespaGts125Supertech(mCommandListener: OnCommandListener) : BaseVehicleData() {

    private var hasUIFlag: Boolean = false
    override val hasUI: Boolean
        get() = hasUIFlag

    private var batteryLevelRaw: Double = 0.0
    val batteryLevel: Double
        get() = if (isInDebounceTime) 0.0 else batteryLevelRaw
    private var batteryLevelKoRaw: Boolean = false
    val isBatteryLevelKo: Boolean
        get() = if (isInDebounceTime) false else batteryLevelKoRaw

    private var batteryErrorCount: Int = 0
    var warningLamp: Int = 0
    var urgentService: Int = 0
    private var oilErrorCount: Int = 0
    /**
     * Set only by the VAR_OIL_ALARM branch of updateData, which also clears it as soon as the run
     * of bad samples breaks.
     */
    var isOilAlarm: Boolean = false
        private set
    private var gas: Double = 0.0
    var gasFiltered: Double = 0.0
        private set
    var ecuWarningLamp: Int = 0
        private set
    var ecuUrgentServiceFlag: Int = 0
        private set
    var milLamp: Int = 0
        private set
    var oilPressureAlarm: Int = 0
        private set


    /**
     * Integrated from consumptionLh on every update and never reset in this class, so it covers
     * the whole trip and is the divisor for avgConsumptionKml.
     */
    private var consumedLiters: Double = 0.0
    private var consumptionKml: Double = 0.0
    var consumptionKmlFiltered: Double = 0.0
        private set
    var avgConsumptionKml: Double = 0.0
        private set
    private var consumptionLh: Double = 0.0
    var tripEvaluation: Double = 0.0
        private set

    internal var tripDistanceTotalAppKm: Double = 0.0
    private var acc: Double = 0.0
    private var accFiltered: Double = 0.0

    private var frontSpeed: Double = 0.0
    var fuelLevel: Int = -1
        private set
    private var externalTemperature: Double = 0.0
    var externalTemperatureCelsius: Double = 0.0
        private set

    private var engineErrorCount: Int = 0
    var engineAlarm: Int = 0
    var isEngineAlarm: Boolean = false
        private set
    private var rpm: Double = 0.0
    /**
     * Rear wheel speed from the previous update, kept so calculateValues can difference it into
     * acceleration.
     */
    private var mSpeedometerPrev: Double = 0.0

    /**
     * The three odometer bytes, combined in updateValues. The LOW/HIGH and BYTE_1/BYTE_2
     * properties write the same fields, so whichever arrives last wins.
     */
    private var odometer1: Int = 0
    private var odometer2: Int = 0
    private var odometer3: Int = 0
    var odometerKm: Double = 0.0
        private set

    var rpmFiltered: Double = 0.0
        private set
    private var rpmFiltered2: Double = 0.0


    private var buttons: Int = 0
    private var buttonLeft: Int = 0
    private var buttonUp: Int = 0
    private var buttonDown: Int = 0

    val accelerationFiltered: Double
        get() = accFiltered

    override val navigatorInfoPopupBackgroundCode: Int
        get() = 13

    private var wheelRatio: Double = 0.0
    protected var timeInjection: Double = 0.0
        private set
    var engineTemp: Double = 0.0
        private set

    var commandListener: OnCommandListener = mCommandListener
    var isIceDanger: Boolean = false
        private set

    /**
     * Only delegates to the base class and adds no per-model handling.
     */
    internal override fun setData(properties: Map<String, Any>) {
        super.setData(properties)
    }

    override fun updateData(properties: Map<DQProperty, List<DQData>>) {
        super.updateData(properties)
        // A batch may carry several samples per property. Plain fields keep the last one, but the
        // battery and oil counters advance once per sample.
        for (propertyKey in properties.keys) {
            val dataList = properties[propertyKey]!!
            for (data in dataList) {
                when (propertyKey.name) {
                    VAR_FRONT_SPEED -> {
                        // Readings above 500 are treated as 0.0 rather than stored.
                        frontSpeed = if (data.doubleValue > 500.0) 0.0 else data.doubleValue
                    }
                    VAR_TIME_INJECTION -> {
                        timeInjection = data.doubleValue
                    }
                    VAR_ENGINE_TEMPERATURE -> {
                        engineTemp = data.doubleValue
                    }
                    VAR_RPM -> {
                        // Anything under 500 counts as engine off. This also keeps rpm-driven
                        // consumption at zero while idling below that value.
                        rpm = if (data.doubleValue < 500.0) 0.0 else data.doubleValue
                    }
                    VAR_EXTERNAL_TEMPERATURE -> {
                        externalTemperature = data.doubleValue
                    }
                    VAR_GAS -> {
                        gas = data.doubleValue
                    }
                    VAR_ODOMETER_LOW -> {
                        odometer1 = data.doubleValue.toInt()
                    }
                    VAR_ODOMETER_HIGH -> {
                        odometer2 = data.doubleValue.toInt()
                    }
                    VAR_ODOMETER_BYTE_1 -> {
                        odometer1 = data.doubleValue.toInt()
                    }
                    VAR_ODOMETER_BYTE_2 -> {
                        odometer2 = data.doubleValue.toInt()
                    }
                    VAR_ODOMETER_BYTE_3 -> {
                        odometer3 = data.doubleValue.toInt()
                    }
                    VAR_MILE -> {
                        // A value of 0 means metric. Any other value switches updateValues to the
                        // imperial conversion.
                        isMetricMeasure = data.doubleValue.toInt() == 0
                    }
                    VAR_TEMPERATURE_UNIT -> {
                        isCelsiusTemp = data.doubleValue.toInt() == 0
                    }
                    VAR_WHEEL_SPEED_REAR -> {
                        speedometer = if (data.doubleValue <= 500.0) data.doubleValue else 0.0
                    }
                    VAR_FUEL_BARS -> {
                        fuelLevel = data.doubleValue.toInt()
                    }
                    VAR_B1 -> {
                        hasNavigator = data.doubleValue.toInt() > 0
                    }
                    VAR_BATTERY -> {
                        batteryLevelRaw = (data.doubleValue)
                        // The check reads the raw level, so debounce samples are judged by their
                        // voltage. The KO flag rises only on the 31st consecutive low
                        // sample, and one good sample clears the run.
                        batteryErrorCount = if (batteryLevelRaw < 11.1) batteryErrorCount + 1 else 0
                        batteryLevelKoRaw = batteryErrorCount > ERROR_MAX_CONSECUTIVE_COUNT
                    }
                    VAR_BUTTONS -> {
                        buttons = data.doubleValue.toInt()
                    }
                    VAR_MIL_LAMP -> {
                        milLamp = data.doubleValue.toInt()
                    }
                    VAR_ENGINE_ALARM -> {
                        engineAlarm = data.doubleValue.toInt()
                    }
                    VAR_OIL_ALARM -> {
                        // Ignore if engine RPMs are too low

                        oilErrorCount = if ((data.doubleValue.toInt() == 1) && (rpmFiltered > 2000)) oilErrorCount + 1 else 0
                        isOilAlarm = (oilErrorCount > ERROR_MAX_CONSECUTIVE_COUNT)

                    }
                    VAR_URGENT_SERVICE -> {
                        urgentService = data.doubleValue.toInt()

                    }
                    VAR_ECU_WARNING_LAMP -> {
                        ecuWarningLamp = data.doubleValue.toInt()
                    }
                    VAR_ECU_URGENT_SERVICE_FLAG -> {
                        ecuUrgentServiceFlag = data.doubleValue.toInt()
                    }
                    VAR_WARNING_LAMP -> {
                        warningLamp = data.doubleValue.toInt()
                    }
                    VAR_WHEEL_RATIO -> {
                        wheelRatio = data.doubleValue
                    }
                    VAR_OIL_PRESSURE_ALARM -> {
                        oilPressureAlarm = data.doubleValue.toInt()
                    }
                }
            }
        }

        // The order matters: conversions must run before the trip maths that read speedometerKmH
        // and odometerKm, and buttons must already hold this batch's value before calculateCommand
        // runs.
        updateValues()
        calculateValues(false)
        calculateCommand()
    }

    private fun updateValues() {
        // odometer1 is the most significant byte. For example, bytes 1, 2 and 3 give 65536 + 512 +
        // 3 = 66051, which is used as is when metric and converted otherwise.
        val odometerValueMiles = (odometer3 + 0x100 * odometer2 + 0x10000 * odometer1).toDouble()
        if (isMetricMeasure) {
            odometerKm = odometerValueMiles
        } else {
            odometerKm = DistanceUnit.fromImperialToMetric(odometerValueMiles)
        }
        speedometerKmH = speedometer
        if (isCelsiusTemp) {
            // The raw reading carries a fixed offset. In Celsius mode, a raw 45 becomes 25 °C.
            externalTemperatureCelsius = externalTemperature - 20
        } else {
            externalTemperatureCelsius = TemperatureUnit.fromFahrenheitToCelsius(externalTemperature - 3)
        }
    }

    private fun calculateValues(isSimulating: Boolean) {
        if (isSimulating) {
            speedometerKmH = abs(100 * sin(mTripTimeSec / 40))
            rpm = 60 * speedometerKmH
            gas = max(0.0, Math.min(200 * sin(mTripTimeSec / 4), 100.0))
            externalTemperatureCelsius = 25.0

            val model = (speedometerKmHFiltered / 300 + 0.300 + speedometerKmHFiltered * speedometerKmHFiltered / 2000) / 3
            consumptionLh = model * SIMULATE_MULTIPLIER_CONSUMPTION
        }

        if (mUpdateDeltaTimeSec > 0)
            // Converts the change in km/h per second to m/s² and then to g. For example, +10 km/h
            // over 1 s gives 2.78 m/s², or about 0.28 g. When the delta time is zero, acc keeps
            // its previous value.
            acc = (speedometer - mSpeedometerPrev) / mUpdateDeltaTimeSec / 3.6 / 9.81
        if (acc > 1.1) acc = 1.1
        if (acc < -1.1) acc = -1.1
        mSpeedometerPrev = speedometer

        // Integrates the filtered speed over the update interval. For example, 36 km/h over 0.5 s
        // adds 0.005 km.
        tripDistanceKm += speedometerKmHFiltered * mUpdateDeltaTimeSec / 3600.0

        // Tripometro totale App [Km]
        tripDistanceTotalAppKm = tripDistanceTotalAppStartKm + tripDistanceKm

        // Trip time is in seconds, so it is converted to hours. Under one second the result is
        // 0.0, which avoids dividing by a near-zero time.
        avgSpeedKmH = if (mTripTimeSec >= 1) tripDistanceKm / (mTripTimeSec / 3600.0) else 0.0

        // Because && binds tighter than ||, the rpmFiltered2 > 1500 condition applies only to
        // warningLamp. Nothing here sets isEngineAlarm back to false, so once raised it stays
        // raised.
        if ((engineAlarm == 1) || (urgentService == 1) || (warningLamp == 1) && (rpmFiltered2 > 1500)) {
            isEngineAlarm = true
        }

        // Calculate actual consumption
        consumptionLh = Math.max(0.0, timeInjection * 0.001200 - 0.560300) * 0.950000 * rpm / 120 * 3.6 / 1000 / 0.72
        // The gate uses the filtered RPM while the formula uses the raw rpm, so the two can
        // disagree just after the engine starts or stops.
        if (rpmFiltered <= 100)
            consumptionLh = 0.0
        // The 0.1 floor keeps the division finite when consumption is zero. For example, 50 km/h
        // at 0.72 L/h gives 69.4 km/l, which the next lines cap at 60.
        consumptionKml = speedometerKmHFiltered / Math.max(0.1, consumptionLh)
        if (consumptionKml > 60)
            consumptionKml = 60.0

        consumedLiters += consumptionLh * mUpdateDeltaTimeSec / 3600.0
        // The average waits until about 0.0003 L have been burned, so the first few samples cannot
        // produce a huge ratio.
        if (consumedLiters >= 0.0003) {
            avgConsumptionKml = tripDistanceKm / consumedLiters
        } else {
            avgConsumptionKml = 0.0
        }

        // A quadratic of the average km/l, clamped to 0–120 and scaled to a 0–7 score. For
        // example, 30 km/l gives 33 + 29.7 = 62.7, which becomes a score of about 3.66.
        val evalConsumption = Math.max(0.0, Math.min(120.0, 1.10000 * avgConsumptionKml + 0.033000 * avgConsumptionKml * avgConsumptionKml))
        tripEvaluation = evalConsumption / 120 * 7.0
    }

    override fun onLowLatencyDataRefresh() {
        super.onLowLatencyDataRefresh()
        // Each filter is an exponential moving average in which the new sample weighs K. For
        // example, a throttle step from 0 to 100 reads 30 after one refresh and 51 after the next.
        gasFiltered = gasFiltered * (1.0-K_GAS) + gas * K_GAS
        // The average only approaches 100 without ever reaching it, so readings above 99.5 are
        // snapped to a full 100.
        if (gasFiltered > 99.5)
            gasFiltered = 100.0
        speedometerKmHFiltered = speedometerKmHFiltered * (1.0-K_SPEED) + speedometerKmH * K_SPEED
        rpmFiltered = rpmFiltered * (1.0-K_RPM) + rpm * K_RPM
        // Slower filter stage fed by the freshly filtered RPM
        rpmFiltered2 = rpmFiltered2 * (1.0-K_RPM / 3) + rpmFiltered * (K_RPM / 3)
        consumptionKmlFiltered = consumptionKmlFiltered * (1.0-K_FUEL) + consumptionKml * K_FUEL
        accFiltered = accFiltered * (1.0-K_ACC) + acc * K_ACC
    }

    private fun calculateCommand() {
        Log.d(TAG, "Buttons: $buttons")
        // buttons must equal the constant exactly, so a press combined with any other bit counts
        // as released. Each counter advances once per updateData, not per unit of time.
        if (buttons == BUTTON_LEFT) {
            buttonLeft++
            if (buttonLeft > 6)
                // Capping the counter at 6 lets it pass 5 only once, so a held button fires its
                // command a single time until it is released.
                buttonLeft = 6

            // The long-press command fires on the fifth consecutive update carrying that exact
            // button value.
            if (buttonLeft == 5) {
                Log.d(TAG, "On Long LEFT Press");
                commandListener.onCommandReceived(OnCommandListener.Command.LONG_LEFT)
            }
        } else {
            buttonLeft = 0
        }
        if (buttons == BUTTON_DOWN) {
            buttonDown++
            if (buttonDown > 6)
                buttonDown = 6

            if (buttonDown == 5) {
                Log.d(TAG, "On Long DOWN Press");
                commandListener.onCommandReceived(OnCommandListener.Command.LONG_DOWN)
            }
        } else {
            buttonDown = 0
        }
        if (buttons == BUTTON_UP) {
            buttonUp++
            if (buttonUp > 6)
                buttonUp = 6

            if (buttonUp == 5) {
                Log.d(TAG, "On Long UP Press");
                commandListener.onCommandReceived(OnCommandListener.Command.LONG_UP)
            }
        } else {
            buttonUp = 0
        }
    }

    /**
     * Receives commands detected by calculateCommand. It is called synchronously from inside
     * updateData.
     */
    interface OnCommandListener {
        enum class Command {
            UP,
            LONG_UP,
            LONG_LEFT,
            LONG_DOWN
        }

        fun onCommandReceived(command: Command)
    }

    companion object {
        private val TAG = VehicleDataVespaGts125Supertech::class.java.name

        /**
         * Weights for the new sample in the onLowLatencyDataRefresh filters. Smaller values mean
         * heavier smoothing, so K_FUEL reacts the slowest.
         */
        private val K_ACC = 0.15
        private val K_SPEED = 0.35
        private val K_RPM = 0.3
        private val K_GAS = 0.3
        private val K_FUEL = 0.06
        /**
         * The counters are compared with >, so an alarm needs 31 consecutive bad samples.
         */
        private val ERROR_MAX_CONSECUTIVE_COUNT = 30
        private val SIMULATE_MULTIPLIER_CONSUMPTION = 2.5

        /**
         * These are compared with the whole buttons value, not tested as individual bits.
         */
        private const val BUTTON_LEFT = 2
        private const val BUTTON_DOWN = 32
        private const val BUTTON_UP = 128

        /**
         * Each key must match DQProperty.name exactly for updateData to pick the sample up;
         * unmatched names are ignored.
         */
        private const val VAR_MILE = "speed_units"
        private const val VAR_TEMPERATURE_UNIT = "temp_units"
        private const val VAR_WARNING_LAMP = "Warning_Lamp"
        private const val VAR_WHEEL_RATIO = "WHEEL_RATIO"
        private const val VAR_FRONT_SPEED = "front_speed"
        private const val VAR_BATTERY = "battery_meter"
        private const val VAR_OIL_ALARM = "DSB_OilAlarm"
        private const val VAR_MIL_LAMP = "MIL_LAMP"
        private const val VAR_EXTERNAL_TEMPERATURE = "external_temperature"
        private const val VAR_ECU_WARNING_LAMP = "ECU_WARNING_LAMP"
        private const val VAR_WHEEL_SPEED_REAR = "WHEEL_SPEED_REAR"
        private const val VAR_ODOMETER_HIGH = "total_ODOMETER_byte_high"
        private const val VAR_ODOMETER_LOW = "total_ODOMETER_byte_low"
        private const val VAR_ODOMETER_BYTE_1 = "total_ODOMETER_byte_1"
        private const val VAR_ODOMETER_BYTE_2 = "total_ODOMETER_byte_2"
        private const val VAR_ODOMETER_BYTE_3 = "total_ODOMETER_byte_3"
        private const val VAR_GAS = "ANG_FAR"
        private const val VAR_B1 = "B1"
        private const val VAR_ENGINE_ALARM = "MIL"
        private const val VAR_RPM = "RPM"
        private const val VAR_TIME_INJECTION = "TINJ"
        private const val VAR_ENGINE_TEMPERATURE = "TH2OC"
        private const val VAR_BUTTONS = "buttons"
        private const val VAR_URGENT_SERVICE = "URGENT_Service"
        private const val VAR_FUEL_BARS = "fuel_bars"
        private const val VAR_ECU_URGENT_SERVICE_FLAG = "ECU_URGENT_SERVICE_FLAG"
        private const val VAR_OIL_PRESSURE_ALARM = "Oil_pressure_alarm"


        private val rpmArray = intArrayOf(800, 2000, 2808, 3050, 3302, 3560, 3816, 4072, 4329, 4586, 4842, 5099, 5353, 5610, 5867, 6122, 6374, 6630, 6887, 7142, 7398, 7655, 8500)
        private val maxTorqueArray = intArrayOf(0, 45, 64, 66, 67, 71, 75, 78, 79, 80, 81, 82, 81, 81, 82, 82, 82, 80, 78, 76, 73, 70, 40)


    }
}
