/*
 * Decodes each raw byte frame from the vehicle into engine, speed, temperature, odometer, alarm
 * and navigator-button state, then derives trip distance, consumption and a trip score. updateData
 * is the per-frame entry point: it parses the bytes, detects falls and traction-control
 * transitions, and turns button patterns into listener commands. It then calls updateValues for
 * unit conversion and calculateValues for trip integration. onLowLatencyDataRefresh runs
 * separately and smooths raw samples with exponential filters, so calculateValues reads whatever
 * filtered speed and rpm the last refresh produced. Button, page and traction detection compare
 * against values kept from the previous frame, so frames must reach one instance in order.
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

/**
 * Holds the latest decoded frame plus the counters and previous values carried between frames.
 * Fields with private setters are written only by the decoding and filtering methods below.
 */
class VehicleDataVespaGts300SupertechHella(mCommandlistener: OnCommandListener) :BaseVehicleData() {

    override val navigatorInfoPopupBackgroundCode: Int = 13

    override val hasUI: Boolean = true

    var commandListener: OnCommandListener = mCommandlistener

    private var tilt: Double = 0.0

    var odometerKm: Double = 0.0
        private set
    private var odometer1: Int = 0
    private var odometer2: Int = 0
    private var odometer3: Int = 0
    var urgentService: Int = 0

    private var externalTemperature: Double = 0.0
    var externalTemperatureCelsius: Double = 0.0
        private set
    private var coolantTemperature: Double = 0.0
    var coolantTemperatureCelsius: Double = 0.0
        private set

    private var rpm: Double = 0.0
    var rpmFiltered: Double = 0.0
        private set

    var consumptionLh: Double = 0.0 // l/h
    private var consumptionKml: Double = 0.0 // km/h divided by consumptionLh
    var consumptionKmlFiltered: Double = 0.0
        private set
    var avgConsumptionKml: Double = 0.0 // trip distance divided by consumed liters
        private set

    // calculated data
    private var acceleration: Double = 0.0
    var accelerationFiltered: Double = 0.0
        private set
    var tripEvaluation: Double = 0.0
        private set
    private var consumedLiters: Double = 0.0
    private var mSpeedometerPrev: Double = 0.0

    private var gas: Double = 0.0
    var gasFiltered: Double = 0.0
        private set

    private var frontSpeed: Double = 0.0
    private var frontSpeedFiltered: Double = 0.0
    /**
     * Smoothing coefficient for frontSpeedFiltered. It is used as is above 20 km/h and divided by
     * ten at or below 20 km/h.
     */
    private var kFrontSpeed: Double = 0.01

    private var slip: Double = 0.0
    var slipFiltered: Int = 0
        private set
    private var tiltStatus: Int = 1
    /**
     * Counts frames with the tilt bit set, capped at 11. A fall event needs it above 10, and
     * posting the event resets it to 0.
     */
    private var tiltAllowed: Int = 0

    var tractionControlLevel: Int = 0 // traction control level, bits 5-6 of byte 5
        private set
    var tractionControlCounter: Int = 0 // counts changes from level 1 to level 2
        private set

    var engineAlarm: Int = 0
    var warningLamp: Int = 0
    var isEngineAlarm: Boolean = false
        private set
    var oilPressureAlarm: Int = 0
        private set
    var isOilAlarm: Boolean = false
        private set

    var up_short: Int = 0
    var down_short: Int = 0
    var center_long: Int = 0
    // push states for last cycle (to detect button releases)
    var up_short_prev: Int = 0
    var down_short_prev: Int = 0
    var up_long: Int = 0
    var down_long: Int = 0
    var cent_long_prev: Int = 0

    var canSendDataCounter: Int = 0

    /**
     * Raw button registers from bytes 16 and 17. Both are forced to 0 while audio is active.
     */
    var FIRST: Int = 0
    var SECOND: Int = 0

    private var tripDistanceTotalAppKm: Double = 0.0

    private var rpmFiltered2: Double = 0.0

    // **************************************************
    // active page to be read from navigator
    var ActivePage: Int = 7
    // previous active page - used to detect active page changes
    var ActivePagePrev: Int = 7


    /**
     * Receives UP and DOWN when the matching short press is released, and CENTER_LONG once per
     * long hold, only while the navigator is on page 7.
     */
    interface OnCommandListener {
        enum class Command {
            UP,
            CENTER_LONG,
            DOWN
        }

        fun onCommandReceived(command: Command)
    }


    override fun setData(properties: Map<String, Any>) {
        super.setData(properties)
    }

    // update function - must be defined in vehicle class
    override fun updateData(data: UByteArray) {
        // call update from base class
        super.updateData(data)

        hasNavigator = true

        // update local vehicle variables
        tilt = (data[0].toInt() and 0xFF and 0x01).toDouble()
        // Big-endian 16-bit value: byte 1 is the high byte. For example, bytes 0x0B and 0xB8 give
        // 11*256+184 = 3000 rpm.
        rpm = ((data[2].toInt() and 0xFF) + (data[1].toInt() and 0xFF) * 256).toDouble()
        gas = (data[3].toInt() and 0xFF).toDouble()
        // Each unit is 0.05 l/h, so a raw 60 gives 3.0 l/h.
        consumptionLh = (data[4].toInt() and 0xFF) * 0.05
        coolantTemperature = (data[6].toInt() and 0xFF) - 40.0
        batteryLevelSample = (data[7].toInt() and 0xFF) * 0.1


        // The raw sample is checked, so frames in the debounce time count only when low. The flag
        // is set only from the 31st consecutive low frame, and any frame at or above 11.1 resets
        // it.
        batteryErrorCount = if (batteryLevelSample < 11.1) batteryErrorCount + 1 else 0
        batteryLevelKoFlag = batteryErrorCount > ERROR_MAX_CONSECUTIVE_COUNT

        isMetricMeasure = ((data[15].toInt() and 0xFF and 0x01) == 0)
        isCelsiusTemp = ((data[15].toInt() and 0xFF and 0x02 shr 1) == 0)
        Timber.d(isCelsiusTemp.toString() + "")
        Timber.d(isMetricMeasure.toString() + "")

        // Hundredths of km/h scaled by 1.02. A raw 5000 gives 51.0. Readings above 500 are treated
        // as invalid and zeroed.
        frontSpeed = ((data[9].toInt() and 0xFF) + (data[8].toInt() and 0xFF) * 256) * 0.01 * 1.02
        if (frontSpeed > 500) {
            frontSpeed = 0.0
        }

        speedometer = ((data[11].toInt() and 0xFF) + (data[10].toInt() and 0xFF) * 256) * 0.01

        odometer1 = (data[18].toInt() and 0xFF)
        odometer2 = (data[19].toInt() and 0xFF)
        odometer3 = (data[20].toInt() and 0xFF)
        externalTemperature = (1.0 * (data[21].toInt() and 0xFF)) - (if (isCelsiusTemp) 40 else 4)

        tiltStatus = tilt.toInt()
        if (tiltStatus == 1) {
            // The cap at 11 keeps the counter from growing without bound while the bit stays set.
            tiltAllowed = min(++tiltAllowed, 11)
        }
        // A fall needs the tilt bit cleared while the slowly filtered front speed is above 2,
        // after at least 11 frames with the bit set.
        if (tiltStatus == 0 && frontSpeedFiltered > 2 && tiltAllowed > 10) {
            tiltAllowed = 0
            EventBus.getDefault().post(VehicleManagerEvent.OnVehicleFall)
        }

        // traction control checks
        // get level from val
        val TractionControlLevel =
            (data[5].toInt() and 0xFF and 0x60) shr 5
        // Compares the stored level from the previous frame with this frame's value before
        // overwriting it, so only a direct 1 to 2 step counts.
        if (tractionControlLevel == 1 && TractionControlLevel == 2)
            tractionControlCounter++

        tractionControlLevel = TractionControlLevel

        // get other data
        fuelLevel = 4
        // Byte 12 packs three flags: bit 3 is engineAlarm, bit 0 is warningLamp, and bit 6 is
        // oilPressureAlarm.
        engineAlarm = (data[12].toInt() and 0xFF and 0x08) shr 3
        warningLamp = (data[12].toInt() and 0xFF) and 0x01
        oilPressureAlarm = (data[12].toInt() and 0xFF and 0x40) shr 6
        isOilAlarm = oilPressureAlarm == 1
        urgentService = (data[13].toInt() and 0xFF) and 0x01


        // buttons are ignored while music plays or during a call or ringtone
        val myAudioManager = VeltatoApplication.instance.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The audio state is read from the system service on every frame.
        if ((myAudioManager.isMusicActive || myAudioManager.mode == AudioManager.MODE_IN_CALL || myAudioManager.mode == AudioManager.MODE_RINGTONE) == false) {
            // ****************** read buttons
            FIRST = data[16].toInt() and 0xFF //Primary Buttons Register
            SECOND =  data[17].toInt() and 0xFF //Unused Buttons Register
        } else {
            FIRST = 0
            SECOND = 0
        }

        // **************** active page
        ActivePage = (data[14].toInt() and 0xFF)
        Timber.d("active page $ActivePage")
        // ****************** init variables
        up_short = 0
        down_short = 0
        Timber.d("updateButtons1 $FIRST")
        Timber.d("updateButtons2 $SECOND")
        // Only exact register values match, so two buttons reported together fall to else.
        // center_long counts consecutive frames equal to 0x08 and resets on any other value.
        when (FIRST) {
            0x80 -> {
                up_short = 1
                center_long = 0
            }
            0x20 -> {
                down_short = 1
                center_long = 0
            }
            0x08 -> center_long++
            else -> center_long = 0
        }


        activePage( ActivePage)
        // pageChanged runs only on a direct switch from page 3 to page 7 between consecutive
        // frames.
        if(ActivePage==7 && ActivePagePrev ==3  ){pageChanged()}

        ActivePagePrev = ActivePage


        // ActivePagePrev already holds this frame's page here, so the test is whether the current
        // page is 7.
        if(ActivePagePrev==7){

            // A short-press command fires on release: the frame after up_short was 1 now reads 0.
            if (up_short == 0 && up_short_prev == 1) {
                Timber.d("Command up")
                commandListener.onCommandReceived(OnCommandListener.Command.UP)
                commandUp()
            }
            if (down_short == 0 && down_short_prev == 1) {
                Timber.d("Command down")
                commandListener.onCommandReceived(OnCommandListener.Command.DOWN)
                commandDown()
            }


            // This matches exactly on the sixth consecutive frame of the hold. Further frames push
            // the count past 6, so one hold fires once.
            if (center_long == 6) {
                Timber.d("Command center")
                commandListener.onCommandReceived(OnCommandListener.Command.CENTER_LONG)
                commandCenter()
            }
        }

        // previous pushes used to detect button releases
        up_short_prev = up_short
        down_short_prev = down_short



        // ***************************************************
        // fill global vehicle variables with converted values
        //
        // update time independent values (convertions and absolute/trip distances)
        updateValues()

        // calculate averages - update time dependant values (averages, trip distances)
        calculateValues(false)
    }

    private var batteryErrorCount: Int = 0
    val batteryLevel: Double
        get() = if (isInDebounceTime) 0.0 else batteryLevelSample
    private var batteryLevelSample: Double = 0.0
    private var batteryLevelKoFlag = false
    val isBatteryLevelKo: Boolean
        get() = if (isInDebounceTime) false else batteryLevelKoFlag
    var fuelLevel: Int = -1
        private set

    private var engineErrorCount: Int = 0
    private var oilErrorCount: Int = 0


    private fun updateValues() {
        // *******************************************
        // TIME INDEPENDENT CALCULATED VALUES
        if (isMetricMeasure) {
            // 24-bit big-endian count from bytes 18 to 20. For example, 0x01, 0x02, 0x03 gives
            // 65536+512+3 = 66051.
            odometerKm = odometer3 + odometer2 * 256 + odometer1 * 65536.0
        } else // convert to km
        {
            odometerKm = (odometer3 + odometer2 * 256 + odometer1 * 65536) * 1.61
        }

        speedometerKmH = speedometer


        if (isCelsiusTemp) {
            externalTemperatureCelsius = externalTemperature
            coolantTemperatureCelsius = coolantTemperature
        } else {
            // Only the external temperature is converted. For example, a raw 104 in this mode
            // becomes 100, and (100-32)/1.8 ≈ 37.8 °C.
            externalTemperatureCelsius = (externalTemperature - 32) / 1.8
            coolantTemperatureCelsius = coolantTemperature
        }
        // Hella models: fixed external temperature and raw odometer value
        if (DataManager.getAssociatedVehicleModel()?.modelId != "gts_125_hella" &&
            DataManager.getAssociatedVehicleModel()?.modelId != "gts_300_hella" &&
            DataManager.getAssociatedVehicleModel()?.modelId != "gtv_300_hella"
        ) {
            // Every other model keeps the converted values computed above.
            return
        }
        // For the three listed model ids, these values overwrite the converted ones, including the
        // 1.61 scaling of the odometer.
        externalTemperatureCelsius = 30.0
        odometerKm = (odometer3 + odometer2 * 256 + odometer1 * 65536).toDouble()
    }

    private fun calculateValues(isSimulating: Boolean) {
        if (isSimulating) {
            // With isSimulating set, speed, rpm, gas, temperature and consumption are synthesized
            // from trip time instead of the decoded frame.
            speedometerKmH = abs(100 * sin(mTripTimeSec / 40)) //simulate speed
            rpm = speedometerKmH * 60 //simulated rpm
            gas =
                max(0.0, min(200 * sin(mTripTimeSec / 4), 100.0))
            externalTemperatureCelsius = 25.0
            consumptionLh = 3.0
        }
        // ** trips **
        if (mUpdateDeltaTimeSec > 0.0) {
            // Speed change in km/h per second, divided by 3.6 for m/s² and by 9.81 for g. For
            // example, going from 36 to 54 km/h in 1 s gives 5/9.81 ≈ 0.51. With zero delta time,
            // the previous value is kept.
            acceleration = (speedometer - mSpeedometerPrev) / mUpdateDeltaTimeSec / 3.6 / 9.81
        }
        if (acceleration > 1.1) {
            acceleration = 1.1
        }
        if (acceleration < -1.1) {
            acceleration = -1.1
        }

        mSpeedometerPrev = speedometer

        // Integrates filtered speed over the update interval. For example, 60 km/h for 1 s adds
        // 60/3600 ≈ 0.0167 km.
        tripDistanceKm += speedometerKmHFiltered * mUpdateDeltaTimeSec / 3600.0

        tripDistanceTotalAppKm = tripDistanceTotalAppStartKm + tripDistanceKm

        // Below one second of trip time the average would be unstable, so it reports 0.
        avgSpeedKmH = if (mTripTimeSec >= 1.0) tripDistanceKm / (mTripTimeSec / 3600.0) else 0.0
        //alarms
        if (engineAlarm == 1 || urgentService == 1 || warningLamp == 1 && rpmFiltered2 > 1500) {
            // Because && binds tighter than ||, engineAlarm or urgentService alone sets the alarm,
            // while warningLamp counts only when rpmFiltered2 exceeds 1500.
            isEngineAlarm = true
        } else {
            isEngineAlarm = false
        }
        if (rpmFiltered <= 100) consumptionLh = 0.0 // when engine is OFF, consumption is 0
        // For example, 45 km/h at 3 l/h gives 15 km/l. At 0 l/h and 10 km/h the 0.1 floor gives
        // 100, which the next line caps to 60.
        consumptionKml =
            speedometerKmHFiltered / max(0.1, consumptionLh) // undetermined at zero consumption
        if (consumptionKml > 60) consumptionKml = 60.0 // maximum limiting to 60 kmL

        // Liters accumulate only from the l/h value left after the engine-off zeroing above.
        consumedLiters += consumptionLh * mUpdateDeltaTimeSec / 3600
        // The 0.0003 l threshold avoids huge averages from dividing by a nearly zero volume at
        // trip start.
        avgConsumptionKml =
            if (consumedLiters >= 0.0003) tripDistanceKm / (consumedLiters / 1.0) else 0.0

        // A quadratic score clamped to 0..120 and rescaled to 0..10. For example, 20 km/l gives
        // 13.2+22 = 35.2, about 2.93. 50 km/l exceeds 120 and scores 10.
        tripEvaluation =
            max(0.0,
                min(120.0, 0.033 * avgConsumptionKml * avgConsumptionKml + 1.1 * avgConsumptionKml)) / 120 * 10


    }

    override fun onLowLatencyDataRefresh() {
        super.onLowLatencyDataRefresh()

        // **********************
        //   low latency filters
        // **********************
        gasFiltered = gasFiltered * (1 - K_GAS) + gas * K_GAS
        // The exponential filter only approaches the target and never reaches it, so values above
        // 99.5 snap to full.
        if (gasFiltered > 99.5) {
            gasFiltered = 100.0
        }

        // Above 20 km/h the filter uses a coefficient of 0.01; at or below 20 it uses 0.001, so
        // low speeds move the filtered value ten times slower.
        if (frontSpeed > 20) {
            frontSpeedFiltered = frontSpeedFiltered * (1 - kFrontSpeed) + frontSpeed * kFrontSpeed
        } else {
            frontSpeedFiltered =
                frontSpeedFiltered * (1 - kFrontSpeed / 10) + frontSpeed * (kFrontSpeed / 10)
        }
        Timber.d("FrontSpeed: $frontSpeedFiltered")
        speedometerKmHFiltered = speedometerKmHFiltered * (1 - K_SPEED) + speedometerKmH * K_SPEED
        // Each filter is new = old*(1-k) + sample*k. With K_RPM 0.3, an old 1000 and a sample 2000
        // give 1300.
        rpmFiltered = rpmFiltered * (1 - K_RPM) + rpm * K_RPM
        // Reads rpmFiltered after the line above, blending this refresh's filtered value at 90%
        // with the raw rpm at 10%.
        rpmFiltered2 = rpmFiltered * 0.9 + rpm * (1 - 0.9)
        consumptionKmlFiltered = consumptionKmlFiltered * (1 - K_FUEL) + consumptionKml * K_FUEL

        accelerationFiltered = accelerationFiltered * (1 - K_ACC) + acceleration * K_ACC
    }

    companion object {
        private val TAG: String =
            VehicleDataVespaGts300SupertechHella::class.java.name


        // low-pass filter coefficients
        private const val K_RPM: Double = 0.3
        /**
         * A smaller coefficient weights the new sample less, so the filtered value responds more
         * slowly.
         */
        private const val K_ACC: Double = 0.15
        private const val K_GAS: Double = 0.3
        private const val K_SLIP: Double = 0.1
        private const val K_SPEED: Double = 0.35
        private const val K_FUEL: Double = 0.06

        private const val SIMULATE_MULTIPLIER_CONSUMPTION: Double = 2.5

        private const val ERROR_MAX_CONSECUTIVE_COUNT: Int = 30
    }
}
