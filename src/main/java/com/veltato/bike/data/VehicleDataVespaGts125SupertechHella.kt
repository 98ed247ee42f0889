/*
 * Decodes each raw CAN-style frame from the scooter into engine, speed, temperature, battery and
 * alarm values, and turns handlebar button bytes into navigation commands. The flow is updateData,
 * which decodes the fields and runs the button logic, then updateValues for unit conversion, then
 * calculateValues for trip and consumption figures. onLowLatencyDataRefresh runs separately and
 * smooths the raw values with exponential moving averages. Several values cross between the two
 * paths, such as the filtered speed and rpm used by the next frame's calculations.
 */
package com.veltato.bike.data

import android.content.Context
import android.media.AudioManager
import com.veltato.bike.VeltatoApplication
import com.veltato.bike.data.events.VehicleManagerEvent
import com.veltato.bike.data.vehicle.BaseVehicleData
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

class VehicleDataVespaGts125SupertechHella( mCommandlistener: OnCommandListener ) : BaseVehicleData() {
    override val hasUI: Boolean = true
    /**
     * While the debounce window is active this reports no fault, even if the counter has already
     * crossed the limit.
     */
    fun isBatteryLevelKo() : Boolean {
        if (isInDebounceTime) return false
        return isBatteryLevelKo
    }
    fun getBatteryLevel() : Double {
        if (isInDebounceTime) return 0.0

        return batteryLevel
    }
    fun isEngineAlarm() = isEngineAlarm
    fun isOilAlarm() = isOilAlarm

    override val navigatorInfoPopupBackgroundCode: Int = 13

    var tractionControlCounter = 0
    var tractionControlLevel = 0
    var fuelLevel = -1
    var odometerKm = 0.0
    var externalTemperatureCelsius = 0.0
    var coolantTemperatureCelsius = 0.0
    var tripEvaluation = 0.0
    var avgConsumptionKml = 0.0
    var rpmFiltered = 0.0
    private var rpmFiltered2 = 0.0
    private var acceleration = 0.0
    private var consumedLiters = 0.0
    var consumptionKmlFiltered = 0.0
    private var consumptionKml = 0.0
    private var consumptionLh = 0.0
    var accelerationFiltered = 0.0
    private var rpm = 0.0
    private var externalTemperature = 0.0
    private var coolantTemperature = 0.0
    var engineAlarm = 0
    var urgentService = 0
    var warningLamp = 0
    var oilPressureAlarm = 0
        private set
    private var isEngineAlarm = false
    private var isOilAlarm = false
    private var tiltStatus = 1
    /**
     * Latch that lets one fall event fire per tilt. It is cleared when the event is posted and set
     * again only when the tilt bit reads 1.
     */
    private var tiltAllowed = 1
    private var gas = 0.0
    private var slip = 0.0
    var gasFiltered = 0.0
    var slipFiltered = 0
    private var batteryLevel = 0.0
    private var mSpeedometerPrev = 0.0
    private var frontSpeed = 0.0
    /**
     * This is the smoothing weight above 20 km/h. At or below 20 km/h it is divided by 40
     * (0.00025), so the filtered value falls very slowly after stopping.
     */
    private var kFrontSpeed = 0.01
    private var frontSpeedFiltered = 0.0
    var ActivePage = 7
    var ActivePagePrev = 7
    var up_short = 0
    var up_short_prev = 0
    var down_short = 0
    var down_short_prev = 0

    var up_long = 0
    var down_long = 0
    var center_long = 0
    var cent_long_prev = 0


    var FIRST = 0
    var SECOND = 0
    private var isBatteryLevelKo = false
    var canSendDataCounter = 0
    private var tilt = 0.0
    private var odometer1 = 0
    private var odometer2 = 0
    private var odometer3 = 0
    private var engineErrorCount = 0
    private var batteryErrorCount = 0
    private var oilErrorCount = 0
    var commandListener: OnCommandListener = mCommandlistener
    private var tripDistanceTotalAppKm = 0.0

    interface OnCommandListener {
        public enum class Command {
            UP, CENTER_LONG, DOWN
        }
        fun onCommandReceived(command: Command)
    }

    override fun setData(properties: Map<String, Any>) {
        super.setData(properties)
    }

    public override fun updateData( data: UByteArray ) {
        super.updateData(data)
        hasNavigator = true
        // Bit 0 of byte 0 is the tilt status; 0 together with enough filtered speed triggers the
        // fall event below.
        tilt = (0xff and data[0].toInt()  and 1).toDouble()
        // Big-endian 16-bit value, high byte first. For example, bytes 0x0C, 0x1C give 12*256+28 =
        // 3100.
        rpm = ((0xff and data[2].toInt()) + (0xff and data[1].toInt()) * 256).toDouble()
        gas = (0xff and data[3].toInt()) * 0.5
        consumptionLh = (0xff and data[4].toInt())* 0.05
        // Offset of 40, so raw 130 becomes 90.
        coolantTemperature = (0xff and data[6].toInt()) - 40.0
        batteryLevel = (0xff and data[7].toInt()) * 0.1
        // Counts consecutive frames below 11.1 V (raw 111), judged by the raw level also during
        // debounce.
        batteryErrorCount = if (batteryLevel < 11.1) batteryErrorCount + 1 else 0
        // The flag turns true on the 31st consecutive low frame, because the count must exceed 30.
        // One good frame resets it.
        isBatteryLevelKo = batteryErrorCount > ERROR_MAX_CONSECUTIVE_COUNT

        // A cleared bit 0 of byte 15 means metric, and a cleared bit 1 means Celsius; the shift
        // moves bit 1 down before the comparison.
        isMetricMeasure = (data[15].toInt() and 0xFF and 1 ) == 0
        isCelsiusTemp = (data[15].toInt() and 0xFF and 2 shr 1 ) == 0
        Timber.d(isCelsiusTemp.toString())
        Timber.d(isMetricMeasure.toString())

        // Speed is in 0.01 km/h units scaled by 1.02, so raw 5000 gives 51.0 km/h. Readings above
        // 500 are then treated as 0.
        frontSpeed = (((0xFF and data[9].toInt())+(0xFF and data[8].toInt())*256)*0.01)*1.02 // km/h

        if (frontSpeed > 500) frontSpeed = 0.0
        speedometer = ((0xFF and data[11].toInt())+(0xFF and data[10].toInt())*256)*0.01 // km/h
        odometer1 = data[18].toInt() and 0xFF
        odometer2 = data[19].toInt() and 0xFF
        odometer3 = data[20].toInt() and 0xFF
        externalTemperature = (data[21].toInt() and 0xFF)*1.0
        // For example, raw 72 with the Celsius bit set becomes 68, which updateValues converts as
        // Fahrenheit to 20 °C.
        externalTemperature -= if (!isCelsiusTemp) 4.0 else 40.0

        tiltStatus = tilt.toInt()
        // Uses the heavily smoothed front speed, so a brief spike above 2 km/h does not arm fall
        // detection.
        if (tiltStatus == 0 && frontSpeedFiltered > 2 && tiltAllowed == 1) {
            tiltAllowed = 0
            EventBus.getDefault().post(VehicleManagerEvent.OnVehicleFall)
        }
        if (tiltStatus == 1) {
            tiltAllowed = 1
        }
        // Bits 5–6 of byte 5 give the level; raw 0x40 yields 2. The counter only counts
        // transitions from level 1 to level 2.
        val newTractionLevel = (data[5].toInt() and 0xFF and 0x60) shr 5
        if (tractionControlLevel == 1 && newTractionLevel == 2)
        {
            tractionControlCounter++
        }
        tractionControlLevel = newTractionLevel
        fuelLevel = 4
        engineAlarm = (data[12].toInt() and 0xFF and 8) shr 3
        warningLamp = (data[12].toInt() and 0xFF and 1)
        oilPressureAlarm = (data[12].toInt() and 0xFF and 0x40) shr 6
        isOilAlarm = oilPressureAlarm == 1
        urgentService = (data[13].toInt() and 0xFF and 1)


        val am = VeltatoApplication.instance.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        Timber.d("isMusicActive: " + am.isMusicActive)
        Timber.d(("In a call: " + (am.mode == AudioManager.MODE_IN_CALL)))
        Timber.d(("In ringtone mode: " + (am.mode == AudioManager.MODE_RINGTONE)))
        // Button bytes are zeroed during media playback, a call or ringing, so no command can fire
        // while audio is in use.
        if (am.isMusicActive || am.mode == AudioManager.MODE_IN_CALL || am.mode == AudioManager.MODE_RINGTONE)
        {
            Timber.d("Setting buttons to 0")
            FIRST = 0
            SECOND = 0
        } else {

            FIRST = data[16].toInt() and 0xFF
            SECOND = data[17].toInt() and 0xFF
        }
        ActivePage = 0xFF and data[14].toInt()



         // Cleared every frame so the short-press flags show only this frame's button state; the
         // previous values are needed for edge detection.
         up_short = 0
         down_short = 0


        Timber.d("active page $ActivePage")
        Timber.d("updateButtons1 $FIRST")
        Timber.d("updateButtons2 $SECOND")

        if (FIRST == 128) up_short = 1
        if (FIRST == 32) down_short = 1
        // Counts consecutive frames with the centre button held, and resets to 0 on any other
        // value.
        center_long = if (FIRST == 8) center_long + 1 else 0
        activePage(ActivePage)



        if (ActivePage == 7 && ActivePagePrev == 3) {
            pageChanged()
        }

        // ActivePagePrev is updated before the check below, so that check in effect tests the
        // current page.
        ActivePagePrev = ActivePage

        if (ActivePagePrev == 7) {

            // Up and down fire on release, when the flag drops from 1 to 0. Centre fires when the
            // hold count equals exactly 6, so one long hold triggers it once.
            if (up_short == 0 && up_short_prev == 1) {
                commandListener.onCommandReceived(OnCommandListener.Command.UP)
                commandUp()
            }
            if (down_short == 0 && down_short_prev == 1){
                commandListener.onCommandReceived(OnCommandListener.Command.DOWN)
                commandDown()
            }

            if (center_long == 6) {
                commandListener.onCommandReceived(OnCommandListener.Command.CENTER_LONG)
                commandCenter()
            }
            }
        up_short_prev = up_short
        down_short_prev = down_short
        // Must come before calculateValues, which reads speedometerKmH and the converted values
        // set here.
        updateValues()
        calculateValues(false)

    }

    private fun updateValues() {
        // The odometer is a 24-bit big-endian value from bytes 18–20; in non-metric mode it is
        // multiplied by 1.61.
        if (isMetricMeasure) odometerKm = (((odometer3 + odometer2*256 + odometer1*65536)).toDouble()) else odometerKm = (((odometer3 + odometer2*256 + odometer1*65536)).toDouble())*1.61
        speedometerKmH = speedometer
        if (isCelsiusTemp) {
            externalTemperatureCelsius = externalTemperature
            coolantTemperatureCelsius = coolantTemperature
        } else {
            externalTemperatureCelsius = (externalTemperature-32)/1.8 //from F
            coolantTemperatureCelsius = coolantTemperature
        }
        if ((DataManager.associatedVehicleModel?.modelId == "gts_125_hella") ||
            (DataManager.associatedVehicleModel?.modelId == "gts_300_hella") ||
            (DataManager.associatedVehicleModel?.modelId == "gtv_300_hella")) {
            // For these three model ids, the temperature is fixed at 30.0 and the odometer is used
            // raw, with no mile conversion.
            externalTemperatureCelsius = 30.0
            odometerKm = ((odometer3 + odometer2 * 256 + odometer1 * 65536)).toDouble()
        }

    }

    private fun calculateValues(isSimulating : Boolean) {

        if (isSimulating) {
            // Only taken when isSimulating is true. It synthesises sine-wave speed, rpm and
            // throttle from the trip time, and updateData always passes false.
            speedometerKmH = abs(100*sin(mTripTimeSec/40))
            rpm = speedometerKmH*60
            gas = max(0.0, min(200*sin(mTripTimeSec/4),100.0))

            externalTemperatureCelsius = 25.0
            consumptionLh =
                (speedometerKmHFiltered / 300 + 0.3 + speedometerKmHFiltered * speedometerKmHFiltered / 2000) / 3 * SIMULATE_MULTIPLIER_CONSUMPTION
        }
        // Acceleration in g: going from 36 to 46 km/h over 1 s gives 10/1/3.6/9.81 ≈ 0.28. It is
        // then clamped to ±1.1.
        if (mUpdateDeltaTimeSec > 0) acceleration = (speedometer - mSpeedometerPrev) / mUpdateDeltaTimeSec / 3.6 / 9.81
        if (acceleration > 1.1) acceleration = 1.1
        if (acceleration < -1.1) acceleration = -1.1
        mSpeedometerPrev = speedometer

        // Integrates the filtered speed, so 60 km/h over 1 s adds 60/3600 ≈ 0.0167 km.
        tripDistanceKm += speedometerKmHFiltered * mUpdateDeltaTimeSec / 3600
        tripDistanceTotalAppKm = tripDistanceTotalAppStartKm + tripDistanceKm
        avgSpeedKmH = if (mTripTimeSec >= 1) tripDistanceKm / (mTripTimeSec / 3600) else 0.0
        // && binds tighter than ||, so the warning lamp counts only above 1500 rpm, while the
        // engine alarm or urgent service alone are enough. Once set, the flag is never cleared in
        // this class.
        if (engineAlarm == 1 || urgentService == 1 || warningLamp == 1 && rpmFiltered2 > 1500) isEngineAlarm = true
        if (rpmFiltered <= 100) consumptionLh = 0.0
        // The 0.1 floor avoids division by zero. At 0 L/h and 50 km/h this gives 500, which is
        // then capped at 60; at 2 L/h it gives 25 km/L.
        consumptionKml = speedometerKmHFiltered / max(0.1, consumptionLh)
        if (consumptionKml > 60) {
            consumptionKml = 60.0
        }
        consumedLiters += consumptionLh * mUpdateDeltaTimeSec / 3600
        // An average is reported only after at least 0.0003 L have been consumed, which avoids
        // huge ratios at trip start.
        if (consumedLiters >= 0.0003)
        {
            avgConsumptionKml = tripDistanceKm / consumedLiters
        }
        else
        {
            avgConsumptionKml = 0.0
        }
        val consKmlAvg = avgConsumptionKml
        // Maps the average km/L onto a 0–10 score. For example, 20 km/L gives 13.2+22 = 35.2, then
        // 35.2/120*10 ≈ 2.93; the raw value is clamped to 0–120 first.
        tripEvaluation = max(0.0,min(120.0, 0.033 * consKmlAvg * consKmlAvg + consKmlAvg * 1.1)) / 120 * 10
    }


    override fun onLowLatencyDataRefresh() {
        super.onLowLatencyDataRefresh()
        // Each filter blends in a fraction K of the newest raw value per refresh. With K_GAS 0.3,
        // a jump from 0 to 100 reaches 30 after one refresh.
        gasFiltered = gasFiltered * (1 - K_GAS) + gas * K_GAS

        // Snaps to full throttle, since the average only approaches 100 asymptotically.
        if (gasFiltered > 99.5) {
            gasFiltered = 100.0
        }

        if (frontSpeed > 20)
        {
            frontSpeedFiltered = frontSpeedFiltered * (1 - kFrontSpeed) + frontSpeed * kFrontSpeed
        }
        else
        {
            frontSpeedFiltered = frontSpeedFiltered * (1 - kFrontSpeed / 40) + frontSpeed * (kFrontSpeed/40)
        }
        Timber.d("FrontSpeed: $frontSpeedFiltered")


        speedometerKmHFiltered = speedometerKmHFiltered * (1 - K_SPEED) + speedometerKmH * K_SPEED

        rpmFiltered = rpmFiltered * (1 - K_RPM) + rpm * K_RPM
        // A second, faster-reacting rpm blend built from the already-filtered rpm, used only for
        // the warning-lamp threshold.
        rpmFiltered2 = rpmFiltered * 0.9 + rpm * 0.09999999999999999
        consumptionKmlFiltered = consumptionKmlFiltered * (1 - K_FUEL) + consumptionKml * K_FUEL
        accelerationFiltered = accelerationFiltered * (1 - K_ACC) + acceleration * K_ACC

    }

    companion object {
        private val TAG = VehicleDataVespaGts125SupertechHella::class.java.name
        private const val K_GAS = 0.3
        private const val K_ACC = 0.15
        private const val K_SPEED = 0.35
        private const val K_RPM = 0.3
        private const val K_FUEL = 0.06
        private const val K_SLIP = 0.1
        private const val SIMULATE_MULTIPLIER_CONSUMPTION = 2.5
        /**
         * Number of consecutive low-battery frames that must be exceeded before the battery is
         * flagged.
         */
        private const val ERROR_MAX_CONSECUTIVE_COUNT = 30
    }
}
