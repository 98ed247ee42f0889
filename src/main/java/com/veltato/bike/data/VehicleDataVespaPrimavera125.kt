/*
 * Decodes a fixed-layout byte frame from the scooter into rpm, speed, temperature, fuel, battery,
 * unit and alarm values, and turns handlebar button bytes into commands. Each updateData call
 * parses the frame into raw fields, then updateValues converts units, calculateValues derives
 * acceleration, trip distance and consumption, and calculateCommand reacts to button changes
 * between frames. onLowLatencyDataRefresh runs separately and smooths raw values with exponential
 * filters, so calculateValues reads filtered speed and rpm from the latest filter pass rather than
 * the current frame. Fuel and battery readings are debounced by counting consecutive frames.
 */
package com.veltato.bike.data

import android.util.Log

import com.veltato.bike.data.vehicle.BaseVehicleData

import kotlin.UByteArray

import timber.log.Timber

/**
 * The listener given here is only the starting value of commandListener.
 */
class VehicleDataVespaPrimavera125(mCommandlistener: OnCommandListener) : BaseVehicleData() {

    var odometerKm = 0.0
        private set
    private var odometer1 = 0
    private var odometer2 = 0
    private var odometer3 = 0
    /**
     * Stays -1 until a fuel nibble is accepted: frames reporting 15 are skipped, and a zero is
     * taken only after a run of zero readings.
     */
    var fuelLevel = -1 // not initialized yet
        private set

    private var externalTemperature = 0.0

    var externalTemperatureCelsius: Double = 0.0
        private set

    private var coolantTemperature = 0.0

    var coolantTemperatureCelsius: Double = 0.0
        private set

    /**
     * Length of the current run of zero fuel readings; any non-zero reading resets it.
     */
    private var fuelLvlZeroCount = 0

    override val navigatorInfoPopupBackgroundCode: Int = 13

    private var gas = 0.0
    var gasFiltered = 0.0
        private set

    private var rpm = 0.0
    var rpmFiltered = 0.0
        private set
    /**
     * Read only by the engine alarm check in calculateValues.
     */
    private var rpmFiltered2 = 0.0

    private var slip = 0.0
    var slipFiltered = 0
        private set

    private var acceleration = 0.0
    var accelerationFiltered = 0.0
        private set
    private var mSpeedometerPrev = 0.0

    private var consumptionLh = 0.0

    internal var tripDistanceTotalAppKm = 0.0

    private var consumptionKml = 0.0
    var consumptionKmlFiltered = 0.0
        private set

    private var consumedLiters = 0.0


    var avgConsumptionKml = 0.0
        private set
    var tripEvaluation = 0.0
        private set

    var oilPressureAlarm = 0
        private set

    var warningLamp = 0

    var engineAlarm = 0

    var urgentService = 0

    var idModel = 0
        private set

    var isEngineAlarm = false
        private set

    var isOilAlarm = false
        private set

    private var engineErrorCount = 0
    private var oilErrorCount = 0

    override fun setData(properties: Map<String, Any>) {
        super.setData(properties)
    }

    override fun updateData(data: UByteArray) {
        super.updateData(data)

        hasNavigator = true

        Log.d(TAG, "updateData")


        // Big-endian 16-bit value: data[1]=0x12 and data[2]=0x34 give 18*256+52=4660.
        rpm = ((0xFF and data[2].toInt()) + 256 * (0xFF and data[1].toInt())).toDouble()
        gas = (data[3].toUByte() and 0xFF.toUByte()).toDouble()
        // Each unit is 0.05 L/h, so raw 40 gives 2.0.
        consumptionLh = (data[6].toUByte() and 0xFF.toUByte()).toInt() * .05
        // Raw value carries an offset of 40, so 130 gives 90.0.
        coolantTemperature = (data[8].toUByte() and 0xFF.toUByte()).toInt() - 40.0

        val rawBatteryLevel = (data[9].toUByte() and 0xFF.toUByte()).toInt() * 0.1
        batteryLevel = rawBatteryLevel
        // Any reading of 11.1 or more resets the run, so the flag turns on only at the 31st
        // consecutive low frame.
        batteryErrorCount = if (rawBatteryLevel < 11.1) batteryErrorCount + 1 else 0
        isBatteryLevelKo = batteryErrorCount > ERROR_MAX_CONSECUTIVE_COUNT


        // Bit 0 of data[20] selects the distance unit and bit 1 the temperature unit; a cleared
        // bit yields true.
        val miles = (data[20].toUByte() and 0x03.toUByte()).toInt() and 1 == 0
        isMetricMeasure = miles
        val celsius = ((data[20].toUByte() and 0x03.toUByte()).toInt() and 2) shr 1 == 0
        isCelsiusTemp = celsius

        Log.d("UNITS temp", isCelsiusTemp.toString())
        Log.d("UNITS dist", isMetricMeasure.toString())

        // inflate speedometer
        speedometer =
            ((data[11].toUByte() and 0xFF.toUByte()).toInt() + 256 * (data[10].toUByte() and 0xFF.toUByte()).toInt()) * .01 * 1.02
        // Speed was taken just above as big-endian data[10..11] in hundredths times 1.02, so
        // 0x0F,0xA0 (4000) gives 40.8; the odometer spans three bytes with data[14] most
        // significant, combined in updateValues.
        odometer1 = (data[14].toUByte() and 0xFF.toUByte()).toInt()
        odometer2 = (data[16].toUByte() and 0xFF.toUByte()).toInt()
        odometer3 = (data[17].toUByte() and 0xFF.toUByte()).toInt()
        externalTemperature = (data[19].toUByte() and 0xFF.toUByte()).toInt() * 1.0

        // The offset removed depends on the temperature unit bit decoded above.
        if (isCelsiusTemp) {
            externalTemperature -= 40.0
        } else {
            externalTemperature -= 4.0
        }

        val slip = (data[7].toUByte() and 0x60.toUByte()).toInt() shr 5
        // slip is bits 5-6 of data[7] (0..3); the counter grows only on a step from level 1 in the
        // previous frame to level 2 in this one.
        if (tractionControlLevel == 1 && slip == 2) {
            ++tractionControlCounter
        }
        tractionControlLevel = slip

        // Fuel comes from the high nibble of data[21]; a value of 15 leaves the previous fuelLevel
        // unchanged.
        val pair =
            BaseVehicleData.extractHighAndLowParts(data[21])
        if (pair.first.toInt() != 15) {
            if (pair.first.toInt() == 0) {
                ++fuelLvlZeroCount
                if (fuelLvlZeroCount >= ERROR_MAX_CONSECUTIVE_COUNT) {
                    fuelLevel = pair.first.toInt()
                    fuelLvlZeroCount = 0
                }
            } else {
                fuelLvlZeroCount = 0
                fuelLevel = pair.first.toInt()
            }
        }

        // Keeps bits 2-3 of data[12], shifted down to a value of 0..3.
        val engineAlarm = (data[12].toUByte() and 0xFF.toUByte()) and 0x0C.toUByte()
        this.engineAlarm = engineAlarm.toInt() shr 2

        urgentService = (data[13].toUByte() and 0xFF.toUByte()).toInt() and 0x01

        page = (data[15].toUByte() and 0xFF.toUByte()).toInt()

        idModel = (data[22].toUByte() and 0xFF.toUByte()).toInt()

        Timber.d("[BU] raw data $data")

        val FIRST: Int = (data[4].toUByte() and 0xFF.toUByte()).toInt()
        Timber.d("[BU] active page $page")
        Timber.d("[BU] data[4] ${(data[4].toUByte() and 0xFF.toUByte())}")
        Timber.d("[BU] data[5] ${(data[5].toUByte() and 0xFF.toUByte())}")
        Timber.d("[BU] FIRST $FIRST")

        val SECOND: Int = (data[5].toUByte() and 0xFF.toUByte()).toInt()
        Timber.d("[BU] SECOND $SECOND")

        // Short presses are reset every frame, so they reflect only this frame; calculateCommand
        // compares them with the previous frame to find presses.
        upShort = 0
        downShort = 0

        if (FIRST == 8) upShort = 1
        if (FIRST == 2) downShort = 1

        // centLong counts consecutive frames where data[5] equals 128 and drops to 0 on any other
        // value.
        if (SECOND == 128) {
            ++centLong
        } else {
            centLong = 0
        }


        // Order matters: updateValues sets speedometerKmH before calculateValues uses it, and
        // calculateCommand reads the button fields set above.
        updateValues()
        calculateValues(false)
        calculateCommand()
    }

    private var page = 0
    private var upShort = 0
    private var downShort = 0
    private var centLong = 0


    private var upShortPrev = 0
    private var downShortPrev = 0

    private var centerShort = 0
    private var rightShort = 0


    private fun calculateCommand() {

        Timber.d("Command calculated page $page, upShort $upShort, downShort $downShort, centLong $centLong")

        // The previous-button values below are stored on every page, so a button already held when
        // this page appears does not fire.
        if (page == 131) {

            if (upShort == 1 && upShortPrev == 0) {
                commandUp()
            }
            if (downShort == 1 && downShortPrev == 0) {
                commandDown()
            }
            // Fires once per hold, on the 8th consecutive frame; holding longer pushes centLong
            // past 8, so it does not repeat.
            if (centLong == 8) {
                commandCenter()
            }
        }

        upShortPrev = upShort
        downShortPrev = downShort
    }

    private fun updateValues() {
        if (isMetricMeasure)
            // Bytes 1,2,3 give 65536+512+3=66051.
            odometerKm = (odometer3 + 256 * odometer2 + 65536 * odometer1).toDouble()
        else
            odometerKm = 1.61 * (odometer3 + 256 * odometer2 + 65536 * odometer1)

        //UPDATE DATA
        speedometerKmH = speedometer

        if (isCelsiusTemp) {
            externalTemperatureCelsius = externalTemperature
            coolantTemperatureCelsius = coolantTemperature
        } else {
            // Fahrenheit to Celsius: 86 gives 30.0.
            externalTemperatureCelsius = (externalTemperature - 32) /1.8
            coolantTemperatureCelsius = coolantTemperature
        }
        if (DataManager.getAssociatedVehicleModel()?.modelId == "primavera_lcd_hella") {
            externalTemperatureCelsius = 30.0
            odometerKm = (odometer3 + 256 * odometer2 + 65536 * odometer1).toDouble()
        }
    }

    var tractionControlLevel = 0
        private set
    var tractionControlCounter = 0
        private set
    var batteryLevel = 0.0

        get() {
            // Both battery getters report 0.0 or false while the base class isInDebounceTime is
            // true; the stored field is kept.
            return if (isInDebounceTime) {
                0.0
            } else {
                field
            }
        }
        private set
    private var batteryErrorCount = 0
    var isBatteryLevelKo = false
        get() {
            return !isInDebounceTime && field
        }
        private set


    private fun calculateValues(isSimulateLocal: Boolean) {
        // SIMULATE
        if (isSimulateLocal) {
            speedometerKmH = Math.abs(100.0 * Math.sin(mTripTimeSec / 40.0))
            rpm = 60.0 * speedometerKmH

            var gasValue: Double = 200.0 * Math.sin(mTripTimeSec / 4.0)
            gasValue = Math.max(0.0, gasValue)
            gasValue = Math.min(gasValue, 100.0)
            gas = gasValue

            externalTemperatureCelsius = 25.0
            consumptionLh = (speedometerKmHFiltered / 300.0 + 0.3 + speedometerKmHFiltered * speedometerKmHFiltered / 2000.0) / 3.0 * SIMULATE_MULTIPLIER_CONSUMPTION
        }

        // COMMON CALCULATIONS
        if (mUpdateDeltaTimeSec > 0.0)
            // Change in km/h over the interval converted to g: 9 km/h in 1 s is 2.5 m/s² or about
            // 0.255 g; with zero delta time the previous value is kept, then clamped to ±1.1.
            acceleration = (speedometer - mSpeedometerPrev) / mUpdateDeltaTimeSec / 3.6 / 9.81

        if (acceleration > 1.1)
            acceleration = 1.1
        if (acceleration < -1.1)
            acceleration = -1.1
        mSpeedometerPrev = speedometer

        // Distance integrates filtered speed, not the odometer: 36 km/h for 1 s adds 0.01 km.
        tripDistanceKm += speedometerKmHFiltered * mUpdateDeltaTimeSec / 3600.0
        tripDistanceTotalAppKm = tripDistanceTotalAppStartKm + tripDistanceKm

        avgSpeedKmH = if (mTripTimeSec >= 1.0) tripDistanceKm / (mTripTimeSec / 3600.0) else 0.0
        // && binds tighter than ||, so the 1500 rpm threshold applies only to warningLamp; this
        // code only ever sets the flag to true.
        if (engineAlarm == 1 || urgentService == 1 || warningLamp == 1 && rpmFiltered2 > 1500) {
            isEngineAlarm = true
        }

        // no consumption while the engine is idle or off
        if (rpmFiltered <= 100.0) {
            consumptionLh = 0.0
        }

        // The 0.1 floor prevents division by zero; zero consumption at 30 km/h gives 300, then
        // capped at 60.
        consumptionKml = speedometerKmHFiltered / Math.max(0.1, consumptionLh)
        consumptionKml = Math.min(consumptionKml, 60.0)

        // Update consumedLiters always
        consumedLiters += consumptionLh * mUpdateDeltaTimeSec / 3600.0

        // Below 0.0003 litres the average reads 0.0.
        this.avgConsumptionKml = if (consumedLiters >= 0.0003) tripDistanceKm / consumedLiters else 0.0

        // Quadratic score capped at 120 and scaled to 0..10: 20 km/l gives 13.2+22=35.2, then
        // about 2.93.
        tripEvaluation = 0.033 * this.avgConsumptionKml * this.avgConsumptionKml + 1.1 * this.avgConsumptionKml

        tripEvaluation = Math.min(tripEvaluation, 120.0)
        tripEvaluation = Math.max(0.0, tripEvaluation)
        tripEvaluation = tripEvaluation / 120 * 10

    }

    override fun onLowLatencyDataRefresh() {
        super.onLowLatencyDataRefresh()

        // Filtering
        gasFiltered = K_GAS * gas + (1.0 - K_GAS) * gasFiltered
        if (gasFiltered > 99.5) {
            gasFiltered = 100.0
        }

        speedometerKmHFiltered =
            K_SPEED * speedometerKmH + (1.0 - K_SPEED) * speedometerKmHFiltered
        rpmFiltered = K_RPM * rpm + (1.0 - K_RPM) * rpmFiltered
        // Blends toward rpmFiltered rather than its own previous value, with a third of the gain.
        rpmFiltered2 = K_RPM / 3.0 * rpm + (1.0 - K_RPM / 3.0) * rpmFiltered

        consumptionKmlFiltered = K_FUEL * consumptionKml + (1.0 - K_FUEL) * consumptionKmlFiltered

        accelerationFiltered = K_ACC * acceleration + (1.0 - K_ACC) * accelerationFiltered
    }

    /**
     * Public and mutable, so the receiver can be swapped after construction.
     */
    var commandListener: OnCommandListener = mCommandlistener

    interface OnCommandListener {
        fun onCommandReceived(command: Command)

        enum class Command {
            UP, CENTER_LONG, DOWN
        }
    }


    // CONSTANTS
    //--------------------------
    companion object {
        private val TAG = VehicleDataVespaPrimavera125::class.java.name


        private const val K_SPEED = 0.35
        private const val K_FUEL = 0.06
        private const val K_RPM = 0.3
        private const val K_GAS = 0.3
        private const val K_ACC = 0.15
        private const val K_SLIP = 0.1

        private const val SIMULATE_MULTIPLIER_CONSUMPTION = 2.5

        /**
         * Shared run length for accepting zero fuel readings and for flagging low battery.
         */
        private const val ERROR_MAX_CONSECUTIVE_COUNT = 30
    }

    override val hasUI: Boolean = true
}
