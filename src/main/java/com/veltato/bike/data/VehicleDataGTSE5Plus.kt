/*
 * Decodes a fixed-layout byte frame from the vehicle into rpm, throttle, temperatures, battery,
 * alarms, units and odometer, and derives trip distance, fuel consumption and a trip rating from
 * them. Each frame goes through updateData, which calls updateValues for unit conversion, then
 * calculateValues for accumulation, then calculateCommand to turn button bits into listener calls.
 * onLowLatencyDataRefresh smooths several values separately, and calculateValues reads the
 * smoothed speed and rpm, so its output depends on how often that refresh has run. Counters and
 * previous button states carry over between frames, so one instance must see frames in order.
 */
package com.veltato.bike.data

import android.util.Log

import com.veltato.bike.data.vehicle.BaseVehicleData

import kotlin.math.max
import kotlin.math.min

class VehicleDataGTSE5Plus(mCommandlistener: OnCommandListener) : BaseVehicleData() {

    /**
     * Receives discrete commands built from button edges, and only while the page byte equals 132.
     */
    interface OnCommandListener {
        enum class Command {
            UP, CENTER_LONG, DOWN
        }
        fun onCommandReceived(command: Command)
    }

    override val hasUI = true
    override val navigatorInfoPopupBackgroundCode = 13
    var commandListener: OnCommandListener = mCommandlistener

    private var rpm = 0.0
    var rpmFiltered = 0.0
        private set
    private var rpmFiltered2 = 0.0
    private var gas = 0.0
    var gasFiltered = 0.0
        private set
    private var consumptionLh = 0.0
    private var coolantTemperature = 0.0
    var coolantTemperatureCelsius = 0.0
        private set
    var isOilAlarm = false
        private set
    /**
     * Stays -1 until the first frame, after which updateData sets it to 4 on every frame.
     */
    var fuelLevel = -1
        private set
    private var slip = 0.0
    var slipFiltered = 0
        private set
    var tractionControlCounter = 0
        private set
    var tractionControlLevel = 0
        private set

    private var acceleration = 0.0
    var accelerationFiltered = 0.0
        private set

    var odometerKm = 0.0
        private set
    internal var tripDistanceTotalAppKm = 0.0

    // Reported as 0 while the debounce time is running
    var batteryLevel = 0.0
        get() = if (!isInDebounceTime) field else 0.0
        private set
    /**
     * Becomes true only on the 31st consecutive frame below the battery threshold, and reads false
     * during debounce.
     */
    var isBatteryLevelKo = false
        get() = !isInDebounceTime && field
        private set
    private var batteryErrorCount = 0

    var engineAlarm = 0
    var warningLamp = 0
    var oilPressureAlarm = 0
        private set
    var urgentService = 0
    var isEngineAlarm = false
        private set
    /**
     * Holds the whole of byte 13, whose bit 0 is also read as urgentService.
     */
    private var page = 0

    private var upShort = 0
    private var downShort = 0
    private var leftShort = 0
    private var rightShort = 0
    private var upShortPrev = 0
    private var downShortPrev = 0
    /**
     * Counts consecutive frames with the left button bit set; resets to 0 on the first frame
     * without it.
     */
    private var centLong = 0

    /**
     * Three bytes of a big-endian 24-bit odometer count, combined in updateValues.
     */
    private var odometer1 = 0
    private var odometer2 = 0
    private var odometer3 = 0

    private var externalTemperature = 0.0
    var externalTemperatureCelsius = 0.0
        private set

    private var mSpeedometerPrev = 0.0
    var tripEvaluation = 0.0
        private set
    private var consumptionKml = 0.0
    private var consumedLiters = 0.0
    var consumptionKmlFiltered = 0.0
        private set
    var avgConsumptionKml = 0.0
        private set

    private var oilErrorCount = 0
    private var engineErrorCount = 0

    override fun setData(properties: Map<String, Any>) {
        super.setData(properties)
    }

    override fun updateData(data: UByteArray) {
        super.updateData(data)
        hasNavigator = true
        Log.d(TAG, "updateData")
        // Big-endian 16-bit value: data[1]=15 and data[2]=160 give 15*256+160 = 4000.
        rpm = ((data[2].toInt() and 255) + (data[1].toInt() and 255) * 256).toDouble()
        gas = (data[3].toInt() and 255) * 0.5
        consumptionLh = (data[4].toInt() and 255) * 0.05
        // Raw 130 gives 90.
        coolantTemperature = ((data[6].toInt() and 255) - 40).toDouble()
        val rawBatteryLevel = (data[7].toInt() and 255) * 0.1
        batteryLevel = rawBatteryLevel
        // Raw 110 gives 11.0, which counts as low; raw 111 resets the streak.
        if (rawBatteryLevel < 11.1) {
            batteryErrorCount++
        } else {
            batteryErrorCount = 0
        }
        isBatteryLevelKo = batteryErrorCount > ERROR_MAX_CONSECUTIVE_COUNT
        // Bit 0 of byte 15 clear means metric, and bit 1 clear means Celsius; byte 15 also carries
        // button bits below.
        isMetricMeasure = ((data[15].toInt() and 255) and 1) == 0
        isCelsiusTemp = ((((data[15].toInt() and 255) and 2) shr 1) == 0)
        Log.d("UNITS temp", isCelsiusTemp.toString())
        Log.d("UNITS dist", isMetricMeasure.toString())
        // Hundredths, big-endian: bytes 19 and 136 give 5000, so 50.0.
        speedometer = (((data[9].toInt() and 255) + (data[8].toInt() and 255) * 256).toDouble() * 0.01)
        odometer1 = data[18].toInt() and 255
        odometer2 = data[19].toInt() and 255
        odometer3 = data[20].toInt() and 255
        externalTemperature = (data[21].toInt() and 255) * 1.0
        // Raw 60 gives 20 when Celsius is set, otherwise 56.
        externalTemperature =
            if (isCelsiusTemp) externalTemperature - 40 else externalTemperature - 4
        val tractionControlActual =
            ((data[5].toInt() and 255) and 96) shr 5 // traction control level, bits 5-6
        // Counts only the step from level 1 to level 2, not every frame spent at level 2.
        if (tractionControlLevel == 1 && tractionControlActual == 2) {
            tractionControlCounter++
        }
        tractionControlLevel = tractionControlActual
        fuelLevel = 4
        // Byte 12 packs the engine alarm in bit 3, the warning lamp in bit 0 and oil pressure in
        // bit 6.
        engineAlarm = ((data[12].toInt() and 255) and 8) shr 3
        warningLamp = (data[12].toInt() and 255) and 1
        oilPressureAlarm = ((data[12].toInt() and 255) and 64) shr 6
        isOilAlarm = oilPressureAlarm == 1
        urgentService = (data[13].toInt() and 255) and 1
        page = data[13].toInt() and 255
        val byte15 = data[15]
        val byte16 = data[16]
        upShort = getBit(byte15, 7)
        downShort = getBit(byte15, 5)
        leftShort = getBit(byte16, 7)
        rightShort = getBit(byte15, 1)
        // Order matters: speedometerKmH must be set before the filters and accumulators use it,
        // and button bits must be fresh before edge detection.
        updateValues()
        calculateValues(false)
        calculateCommand()
    }

    private fun calculateCommand() {
        if (leftShort == 1) {
            centLong++
        } else {
            centLong = 0
        }
        if (page == 132) {
            // Fires on the rising edge only, so holding a button produces one command.
            if (upShort == 1 && upShortPrev == 0) {
                commandListener.onCommandReceived(OnCommandListener.Command.UP)
            }
            if (downShort == 1 && downShortPrev == 0) {
                commandListener.onCommandReceived(OnCommandListener.Command.DOWN)
            }
            // Fires exactly once per hold, on the eighth consecutive frame; later frames of the
            // same hold reach 9 and beyond and stay silent.
            if (centLong == 8) {
                commandListener.onCommandReceived(OnCommandListener.Command.CENTER_LONG)
            }
        }
        // Updated on every page, so a press held while switching to page 132 does not fire.
        upShortPrev = upShort
        downShortPrev = downShort
    }

    private fun updateValues() {
        if (isMetricMeasure) {
            // Bytes 1, 2, 3 give 65536 + 512 + 3 = 66051; the other branch scales that count by
            // 1.61.
            odometerKm = (odometer3 + odometer2 * 256 + odometer1 * 65536).toDouble()
        } else {
            odometerKm = (odometer3 + odometer2 * 256 + odometer1 * 65536).toDouble() * 1.61
        }
        speedometerKmH = speedometer
        if (isCelsiusTemp) {
            externalTemperatureCelsius = externalTemperature
            coolantTemperatureCelsius = coolantTemperature
        } else {
            externalTemperatureCelsius = (externalTemperature - 32) / 1.8
            coolantTemperatureCelsius = coolantTemperature
        }
    }

    private fun calculateValues(isSimulating: Boolean) {
        if (isSimulating) {
            // Speed follows a sine of trip time with a 40-second divisor, and rpm is tied to it.
            speedometerKmH = Math.abs(100 * Math.sin(mTripTimeSec / 40))
            rpm = speedometerKmH * 60
            gas = max(0.0, min(200 * Math.sin(mTripTimeSec / 4), 100.0))
            externalTemperatureCelsius = 25.0
            consumptionLh =
                ((speedometerKmHFiltered / 300) + 0.3 + speedometerKmHFiltered * speedometerKmHFiltered / 2000) / 3 * SIMULATE_MULTIPLIER_CONSUMPTION
        }
        // Guards against division by zero; the result is in g: a rise of 3.6 km/h over 1 s gives
        // 1/9.81 ≈ 0.10.
        if (mUpdateDeltaTimeSec > 0) {
            acceleration = (speedometer - mSpeedometerPrev) / mUpdateDeltaTimeSec / 3.6 / 9.81
        }
        if (acceleration > 1.1) acceleration = 1.1
        if (acceleration < -1.1) acceleration = -1.1
        mSpeedometerPrev = speedometer

        // Integrates the filtered speed: 36 km/h for 1 s adds 0.01 km.
        tripDistanceKm += speedometerKmHFiltered * mUpdateDeltaTimeSec / 3600
        tripDistanceTotalAppKm = tripDistanceTotalAppStartKm + tripDistanceKm
        avgSpeedKmH = if (mTripTimeSec >= 1) tripDistanceKm / (mTripTimeSec / 3600) else 0.0
        // && binds tighter than ||, so the warning lamp counts only above 1500 filtered rpm; once
        // set, the flag is not cleared here.
        if (engineAlarm == 1 || urgentService == 1 || warningLamp == 1 && rpmFiltered2 > 1500) isEngineAlarm =
            true
        // Treats rpm at or below 100 as engine off and zeroes fuel flow.
        if (rpmFiltered <= 100) consumptionLh = 0.0
        // The 0.1 floor avoids division by zero: 50 km/h at 0 L/h gives 500, clamped to 60.
        consumptionKml = speedometerKmHFiltered / max(0.1, consumptionLh)
        if (consumptionKml > 60) consumptionKml = 60.0
        consumedLiters += consumptionLh * mUpdateDeltaTimeSec / 3600
        avgConsumptionKml =
            if (consumedLiters >= 0.0003) {
                tripDistanceKm / consumedLiters
            } else {
                0.0
            }
        // Maps average km/l onto 0 to 10: 30 km/l gives 33 + 29.7 = 62.7, then 62.7/120*10 ≈ 5.2.
        tripEvaluation =
            max(0.0, min(120.0, 1.1 * avgConsumptionKml + 0.033 * avgConsumptionKml * avgConsumptionKml)) / 120 * 10
    }

    override fun onLowLatencyDataRefresh() {
        super.onLowLatencyDataRefresh()
        // Exponential smoothing: each refresh moves 30% of the way toward the raw throttle.
        gasFiltered = gasFiltered * (1 - K_GAS) + gas * K_GAS
        // Snaps to 100 because the filter only approaches full throttle asymptotically.
        if (gasFiltered > 99.5) gasFiltered = 100.0
        speedometerKmHFiltered =
            speedometerKmHFiltered * (1 - K_SPEED) + speedometerKmH * K_SPEED
        rpmFiltered = rpmFiltered * (1 - K_RPM) + rpm * K_RPM
        // Blends the already smoothed rpm with 10% of the raw value, reacting faster than
        // rpmFiltered alone.
        rpmFiltered2 = rpmFiltered * 0.9 + rpm * (1 - 0.9)
        consumptionKmlFiltered =
            consumptionKmlFiltered * (1 - K_FUEL) + consumptionKml * K_FUEL
        accelerationFiltered =
            accelerationFiltered * (1 - K_ACC) + acceleration * K_ACC
    }

    companion object {
        private val TAG = VehicleDataGTSE5Plus::class.java.name

        private const val SIMULATE_MULTIPLIER_CONSUMPTION = 2.5
        private const val K_GAS = 0.3
        private const val K_RPM = 0.3
        private const val K_SPEED = 0.35
        private const val K_FUEL = 0.06
        private const val K_SLIP = 0.1
        private const val K_ACC = 0.15
        /**
         * A streak must exceed this count, so 31 consecutive low readings.
         */
        private const val ERROR_MAX_CONSECUTIVE_COUNT = 30
    }
}
