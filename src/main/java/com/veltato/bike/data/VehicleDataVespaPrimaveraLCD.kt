/*
 * Decodes a fixed-layout byte frame from a scooter dashboard into readings, alarm flags and
 * handlebar-button commands, then derives trip distance, consumption and a trip rating. updateData
 * parses the frame, then calls updateValues for unit conversion and calculateValues(false) for
 * derived figures. onLowLatencyDataRefresh runs separately and smooths raw values with exponential
 * filters, and calculateValues reads those filtered values back. Button presses are detected by
 * comparing each frame with the previous one through the *_prev fields, and commands go to the
 * listener only while page 7 is shown.
 */
package com.veltato.bike.data

import android.content.Context
import android.media.AudioManager
import android.util.Log

import com.veltato.bike.VeltatoApplication
import com.veltato.bike.data.vehicle.BaseVehicleData
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

class VehicleDataVespaPrimaveraLCD(mCommandlistener: OnCommandListener) : BaseVehicleData() {

    companion object {
        private val TAG = VehicleDataVespaPrimaveraLCD::class.java.name
        /**
         * The battery is flagged only after more than 30 consecutive low frames, so on the 31st.
         */
        private const val ERROR_MAX_CONSECUTIVE_COUNT = 30
        private const val SIMULATE_MULTIPLIER_CONSUMPTION = 2.5
        /**
         * Weights for the filters in onLowLatencyDataRefresh, new = K*raw + (1-K)*old; with
         * K_SPEED 0.35, old 0 and raw 100 the first step gives 35.
         */
        private const val K_SPEED = 0.35
        private const val K_GAS = 0.3
        private const val K_ACC = 0.15
        private const val K_RPM = 0.3
        private const val K_FUEL = 0.06
        private const val K_SLIP = 0.1
    }

    var FIRST = 0
    var SECOND = 0
    private var odometer1: Int = 0
    private var odometer2: Int = 0
    private var odometer3: Int = 0
    private var gas: Double = 0.toDouble()
    private var slip: Double = 0.toDouble()
    var ActivePage: Int = 7
    var up_short: Int = 0
    var center_long: Int = 0
    var down_short: Int = 0
    var up_short_prev: Int = 0
    var down_short_prev: Int = 0
    var cent_long_prev: Int = 0
    private var batteryErrorCount: Int = 0
    var up_long: Int = 0
    var down_long: Int = 0
    private var engineErrorCount: Int = 0
    var oilPressureAlarm: Int = 0
        private set
    private var oilErrorCount: Int = 0
    private var mSpeedometerPrev = 0.0
    private var rpm = 0.0
    private var rpmFiltered2 = 0.0
    var slipFiltered: Int = 0
        private set
    var engineAlarm: Int = 0
    var warningLamp: Int = 0
    var urgentService: Int = 0
    var tractionControlLevel: Int = 0
        private set
    var tractionControlCounter: Int = 0
        private set

    private var batteryLevel: Double = 0.toDouble()
    private var consumptionLh = 0.0
    private var coolantTemperature = 0.0
    private var externalTemperature = 0.0
    private var acceleration = 0.0
    var accelerationFiltered = 0.0
        private set
    private var consumedLiters = 0.0

    override val navigatorInfoPopupBackgroundCode: Int
        get() = 13

    override val hasUI: Boolean
        get() = true
    var commandListener: OnCommandListener
    var fuelLevel = -1
        private set
    var ActivePagePrev = 7
    var canSendDataCounter = 0

    fun getBatteryLevel(): Double {
        // Reads as 0.0 while the base class reports debounce time.
        return if (!isInDebounceTime)
            batteryLevel
        else
            0.0
    }

    var isBatteryLevelKo = false
        get() = !isInDebounceTime && field
        private set
    var isEngineAlarm = false
        private set
    var isOilAlarm = false
        private set

    var odometerKm = 0.0
        private set
    internal var tripDistanceTotalAppKm = 0.0

    var externalTemperatureCelsius = 0.0
        private set
    var coolantTemperatureCelsius = 0.0
        private set
    var rpmFiltered = 0.0
        private set
    var gasFiltered = 0.0
        private set
    private var consumptionKml = 0.0
    var consumptionKmlFiltered = 0.0
        private set
    var avgConsumptionKml = 0.0
        private set
    var tripEvaluation = 0.0
        private set

    override fun setData(properties: Map<String, Any>) {
        super.setData(properties)
    }

    override fun updateData(data: UByteArray) {
        super.updateData(data)

        hasNavigator = false
        Log.d(TAG, "updateData")

        // Big-endian 16 bits with byte 1 high: 0x0B, 0xB8 gives 11*256+184 = 3000.
        rpm = ((data[2].toInt() and 0xFF) + (data[1].toInt() and 0xFF) * 256).toDouble()

        // Half-unit steps, so raw 200 becomes 100.0.
        gas = (data[3].toInt() and 0xFF) * 0.5

        consumptionLh = (data[4].toInt() and 0xFF) * 0.05

        coolantTemperature = (data[6].toInt() and 0xFF) - 40.0

        batteryLevel = (data[7].toInt() and 0xFF) * 0.1
        // Raw 120 gives 12.0; any value under 11.1 extends the low-battery streak and any other
        // value resets it.
        if (batteryLevel < 11.1) {
            batteryErrorCount++
        } else {
            batteryErrorCount = 0
        }
        isBatteryLevelKo = batteryErrorCount > ERROR_MAX_CONSECUTIVE_COUNT


        // Infix and/shr bind tighter than ==, so this tests bit 0 of byte 15; a clear bit means
        // metric.
        isMetricMeasure = data[15].toInt() and 1 and 0xFF == 0x00
        // Tests bit 1 of byte 15; a clear bit means Celsius.
        isCelsiusTemp = (data[15].toInt() and 2 shr 1 and 0xFF) == 0x00

        Log.d("UNITS temp", isCelsiusTemp.toString() + "")
        Log.d("UNITS dist", isMetricMeasure.toString() + "")


        // Hundredths with a 1.02 factor: raw 5000 gives 51.0.
        speedometer = ((data[9].toInt() and 0xFF) + (data[8].toInt() and 0xFF) * 256) * 0.01 * 1.02

        // The three bytes form a 24-bit big-endian count that updateValues assembles.
        odometer1 = data[18].toInt() and 0xFF
        odometer2 = data[19].toInt() and 0xFF
        odometer3 = data[20].toInt() and 0xFF

        externalTemperature = (data[21].toInt() and 0xFF) * 1.0

        // Offset depends on the unit flag: 40 in Celsius mode, 4 otherwise.
        if (isCelsiusTemp) {
            externalTemperature = externalTemperature - 40
        } else {
            externalTemperature = externalTemperature - 4
        }

        // Bits 5–6 of byte 5 give a level from 0 to 3.
        val espLevel = (data[5].toInt() and 0xFF and 0x60) shr 5
        run {
            // Counts only a step from level 1 to level 2 between consecutive frames.
            if (tractionControlLevel == 1 && espLevel == 2) {
                tractionControlCounter++
            }
            tractionControlLevel = espLevel
        }

        // Fixed at 4 whatever the frame holds.
        fuelLevel = 4

        // Left-associative infix calls: bit 3 of byte 12; warning lamp is bit 0 and oil pressure
        // bit 6.
        engineAlarm = data[12].toInt() and 0xFF and 8 shr 3

        warningLamp = data[12].toInt() and 0xFF and 1

        oilPressureAlarm = data[12].toInt() and 0xFF and 0x40 shr 6
        isOilAlarm = oilPressureAlarm == 1

        urgentService = data[13].toInt() and 0xFF and 0x1

        // handlebar buttons are ignored while music plays or a call is ringing/active
        val am = VeltatoApplication.instance.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (am.isMusicActive || am.mode == AudioManager.MODE_IN_CALL || am.mode == AudioManager.MODE_RINGTONE) {
            FIRST = 0
            SECOND = 0
        } else {
            FIRST = data[16].toInt() and 0xFF
            SECOND = data[17].toInt() and 0xFF
        }

        ActivePage = data[14].toInt() and 0xFF

        Log.d(TAG, "active page " + ActivePage + " ")

        // Cleared before each decode, so a button reads as pressed only in frames that report it.
        up_short = 0
        down_short = 0

        Log.d(TAG, "updateButtons1 " + FIRST + " ")
        Log.d(TAG, "updateButtons2 " + SECOND + " ")

        // button codes: 4 = up, 2 = down, 8 = center held
        up_short = if (FIRST == 4) 1 else 0
        down_short = if (FIRST == 2) 1 else 0

        // Counts consecutive frames with the center held; any other code resets it to 0.
        if (FIRST == 8) center_long++ else center_long = 0

        activePage(ActivePage)

        // pageChanged runs only on a switch from page 3 to page 7.
        if (ActivePage == 7 && ActivePagePrev == 3) {
            pageChanged()
        }

        // Updated before the checks below, so they test the current page.
        ActivePagePrev = ActivePage

        if (ActivePagePrev == 7) {
            // Fires on release: up in frame n and not in frame n+1 sends UP once.
            if (up_short == 0 && up_short_prev == 1) {
                commandListener.onCommandReceived(OnCommandListener.Command.UP)
                commandUp()
            }
            if (down_short == 0 && down_short_prev == 1) {
                commandListener.onCommandReceived(OnCommandListener.Command.DOWN)
                commandDown()
            }
            // Equality fires once, on the sixth consecutive held frame; longer holds keep counting
            // without firing again, and nothing fires if page 7 isn't shown on that frame.
            if (center_long == 6) {
                commandListener.onCommandReceived(OnCommandListener.Command.CENTER_LONG)
                commandCenter()
            }
        }
        // Stored on every frame whatever the page, so a press made on another page and released on
        // page 7 still fires.
        up_short_prev = up_short
        down_short_prev = down_short

        updateValues()
        calculateValues(false)


    }

    private fun updateValues() {
        if (isMetricMeasure) {
            // Bytes 0x01, 0x00, 0x10 give 65536+16 = 65552; the other branch scales by 1.61.
            odometerKm = (odometer3 + odometer2 * 256 + odometer1 * 256 * 256).toDouble()
        } else {
            odometerKm = (odometer3 + odometer2 * 256 + odometer1 * 256 * 256) * 1.61
        }
        speedometerKmH = speedometer




        if (isCelsiusTemp) {
            externalTemperatureCelsius = externalTemperature
            coolantTemperatureCelsius = coolantTemperature
        } else {
            // Fahrenheit external temperature converted: 86 gives 30.0.
            externalTemperatureCelsius = (externalTemperature - 32) / 1.8
            coolantTemperatureCelsius = coolantTemperature
        }


        val vm = DataManager.getAssociatedVehicleModel()

        // Primavera

        if(vm?.modelId == "primavera_lcd_hella"){
            externalTemperatureCelsius = (30).toDouble()
            odometerKm = (((odometer3) + (odometer2 * 256) + (odometer1 * 256 * 256))).toDouble()
        }

    }

    private fun calculateValues(isSimulating: Boolean) {

        // When simulating, sine waves driven by mTripTimeSec replace speed, rpm, gas, temperature
        // and consumption.
        if (isSimulating) {
            speedometerKmH = abs(100 * sin(mTripTimeSec / 40))
            rpm = speedometerKmH * 60
            gas = max(0.0, min(200 * sin(mTripTimeSec / 4), 100.0))
            externalTemperatureCelsius = 25.0
            consumptionLh = (speedometerKmHFiltered / 300 + 0.3 + speedometerKmHFiltered * speedometerKmHFiltered / 2000) / 3 * SIMULATE_MULTIPLIER_CONSUMPTION
        }

        // Speed change in km/h per second, /3.6 to m/s², /9.81 to g: a 10 km/h rise in 1 s gives
        // about 0.28 g. A zero delta keeps the previous value.
        if (mUpdateDeltaTimeSec > 0) acceleration = (speedometer - mSpeedometerPrev) / mUpdateDeltaTimeSec / 3.6 / 9.81 // g

        if (acceleration > 1.1) {
            acceleration = 1.1
        }
        if (acceleration < -1.1) {
            acceleration = -1.1
        }
        mSpeedometerPrev = speedometer

        // Integrates filtered speed: 36 km/h for 1 s adds 0.01 km.
        tripDistanceKm = tripDistanceKm + speedometerKmHFiltered * mUpdateDeltaTimeSec / 3600
        tripDistanceTotalAppKm = tripDistanceTotalAppStartKm + tripDistanceKm

        // Held at 0 for the first second of the trip.
        avgSpeedKmH = if (mTripTimeSec < 1.0) {
            0.0
        } else {
            tripDistanceKm / (mTripTimeSec / 3600.0)
        }

        // && binds tighter than ||, so the warning lamp counts only above 1500 filtered rpm; the
        // flag is only ever set here, never cleared.
        if (engineAlarm == 1 || urgentService == 1 || warningLamp == 1 && rpmFiltered2 > 1500) {
            isEngineAlarm = true
        }


        // Consumption is forced to 0 when the engine is near stop.
        if (rpmFiltered <= 100) {
            consumptionLh = 0.0
        }

        // Divisor floored at 0.1 l/h and result capped at 60: 30 km/h at 0 l/h gives 300, stored
        // as 60.
        consumptionKml = speedometerKmHFiltered / Math.max(0.1, consumptionLh)
        if (consumptionKml > 60) consumptionKml = 60.0

        consumedLiters += consumptionLh * mUpdateDeltaTimeSec / 3600.0
        // The average waits until at least 0.0003 l is consumed, avoiding tiny divisors.
        avgConsumptionKml = if (consumedLiters >= 0.0003) {
            tripDistanceKm / consumedLiters
        } else {
            0.0
        }

        // Average 20 km/l gives 22 + 13.2 = 35.2, scaled to 2.93; averages from about 53 km/l
        // upward hit the 120 cap and score 10.
        tripEvaluation = max(0.0, min(120.0, avgConsumptionKml * 1.1 + (0.033 * avgConsumptionKml * avgConsumptionKml))) / 120 * 10 // da 0 a 10
    }

    override fun onLowLatencyDataRefresh() {
        super.onLowLatencyDataRefresh()
        // Runs on its own cadence, so the filtered speed that calculateValues integrates depends
        // on how often this is called.
        gasFiltered = K_GAS * gas + gasFiltered * (1 - K_GAS)
        // Snapped to 100 once the filter gets within 0.5 of it.
        if (gasFiltered > 99.5) {
            gasFiltered = 100.0
        }
        speedometerKmHFiltered = K_SPEED * speedometerKmH + speedometerKmHFiltered * (1 - K_SPEED)
        rpmFiltered = K_RPM * rpm + rpmFiltered * (1 - K_RPM)
        // Mixes 10% raw rpm with 90% of the rpmFiltered value just updated above.
        rpmFiltered2 = (1 - 0.9) * rpm + 0.9 * this.rpmFiltered
        consumptionKmlFiltered = K_FUEL * consumptionKml + consumptionKmlFiltered * (1 - K_FUEL)
        accelerationFiltered = K_ACC * acceleration + accelerationFiltered * (1 - K_ACC)
    }

    init {
        this.commandListener = mCommandlistener
    }

    /**
     * Receives UP, DOWN and CENTER_LONG from updateData before the matching base-class command
     * method runs.
     */
    interface OnCommandListener {
        enum class Command {
            UP, CENTER_LONG, DOWN
        }

        fun onCommandReceived(command: Command)
    }
}
