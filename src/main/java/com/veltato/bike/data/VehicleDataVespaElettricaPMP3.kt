package com.veltato.bike.data

import com.veltato.bike.data.vehicle.BaseVehicleData
import com.veltato.bike.data.vehicle.DistanceUnit
import com.veltato.bike.data.vehicle.TemperatureUnit
import timber.log.Timber

/**
 * Vespa Elettrica vehicle data read from the BLE characteristics.
 */
class VehicleDataVespaElettricaPMP3(mCommandlistener: OnCommandListener) : BaseVehicleData() {

    companion object {
        const val MODE_NEUTRAL = 0
        const val MODE_POWER = 1
        const val MODE_ECO = 2
        const val MODE_REVERSE = 3
        const val MODE_SLOW_CHARGE = 6
        const val MODE_NORMAL_CHARGE = 7
        const val MODE_NOT_CONNECTED = 10

        const val K_POWER = 0.15
        const val K_ENERGY_CONS = 0.06
        private const val K_GAS = 0.3
        private const val K_SPEED = 0.20 // low-pass filter coefficient

        // consecutive error readings before the engine alarm is raised
        private const val ERROR_MAX_CONSECUTIVE_COUNT = 30

        const val BATTERY_CAPACITY = 74 // Ah Battery rated capacity
        const val BATTERY_CAPACITY_WH = 3663

        const val DATAKEY_TOTAL_APP_ENERGY = "totalAppEnergy"
        const val DATAKEY_TOTAL_APP_RECOVERED_ENERGY = "totalAppRecoveredEnergy"

        private val TAG = VehicleDataVespaElettricaPMP3::class.java.name
    }

    override val navigatorInfoPopupBackgroundCode: Int
        get() = 13

    /**
     * This is evaluated once at construction. Changing the associated model later does not update
     * it.
     */
    override val hasUI: Boolean = (DataManager.getAssociatedVehicleModel()?.modelId == "primavera_elettrica_tft")

    /**
     * Starting as not connected keeps speed at 0 until the first reading sets a mode.
     */
    var mode = MODE_NOT_CONNECTED
        private set
    var brakeLevel: Int = 0
        private set
    var soc = 100.0
        private set
    private var gas: Double = 0.toDouble() // = accelerator position in percent
    var gasFiltered: Double = 0.toDouble()
        private set
    var instantPower: Double = 0.toDouble()
        private set // battery instant power
    var tripEnergyConsumption: Double = 0.toDouble()
        private set // battery energy consumption in trip
    var tripEnergyRecovered: Double = 0.toDouble() // battery energy recovered in trip
        private set
    var tripEnergyAvgConsumption: Double = 0.toDouble()
        private set // battery energy trip consumption

    var instantEnergyConsumption: Double = 0.toDouble()
        private set // battery instant Wh/km

    var tripEarnedKm = 0.0
        private set // earned km
    var totalKmEarnedApp = 0.0 // = energyRecoveredTotal / energy_cons_total_app
        internal set // earned km
    var tripEvaluation: Double = 0.toDouble()
        private set // eco-score trip based on trip power consumption
    var totalEvaluation: Double = 0.toDouble()
        private set // eco-score user, based on user power consumption
    var totalEnergyConsumedApp: Double = 0.toDouble() // consumo totale per km realizzato con questa app
        internal set
    var total_km_earned = 0.0 // km guadagnati dall'energia recuperata

    private var energy_cons_total_app = 0.0 // totale energia consumata per km realizzato in app
    internal var energy_recovered_total_app_start = 0.0 // caricato da caller
    private var energy_whKm = 0.0
    private var energy_whKm_filt = 0.0
    private var energy_total_app = 0.0 // totale energia consumata realizzato in app
    internal var energy_total_app_start = 0.0 // caricato da caller
    var energyRecoveredTotal = 0.0
        private set // totale energia recuperata realizzato in app

    var residualRangeKm = 0.toDouble()
        private set // residual autonomy
    var ecuWariningLamp: Double = 0.toDouble()
        private set // CEL status calculated from error flags

    var isEngineAlarm: Boolean = false // true if engine error is active
        private set
    var isIceDanger: Boolean = false // ice danger alarm
        private set
    private var engineErrorCount = 0 // counter to disable engine error

    private var externalTemperature: Double = 0.toDouble()
    var externalTemperatureCelsius: Double = 0.toDouble()
        private set
    var batteryTemperature: Double = 0.toDouble()
        private set

    private var batteryVoltage: Double = 0.toDouble() // battery voltage (Volts)
    var batteryCurrentAh: Double = 0.toDouble()
        private set // battery current Ampere-hour (A*h) negative: charge, positive: discharge

    internal var alarmRaw: Int = 0
    internal var urgentAlarmRaw: Int = 0
    private var mOdometer3Raw: Int = 0
    private var mOdometer2Raw: Int = 0
    private var mOdometer1Raw: Int = 0
    internal var mTotalAhLsRaw: Double = 0.toDouble() // LSB of Ah performed
    internal var mTotalAhMsRaw: Double = 0.toDouble() // MSB of Ah performed
    // total_cents + 256 * total_tenth + 65536 * total_kms
    var odometerKm: Double = 0.toDouble()
        private set
    private var total_km_recovery = 0.0
        private set
    var total_energy_cons_whKm = 0.0 // energia totale consumata per km facendo affidamento sul parametro
    private var total_ah_charged = 0.0
    var batteryLevel = 0.0 // percentage of battery level
        get() = if (!isInDebounceTime) field else 0.0
        private set
    var lastDateForCharge = 0L // latest date for charging, in epoch seconds
        internal set
    var chargesNumber = 0 // number of charges performed by battery since create
        private set

    var limitation: Double = 0.toDouble()
        private set // power limitation flag

    // DATA MANAGEMENT
    private var emotor_torque: Double = 0.toDouble() // engine torque: [-100..+100]%
    private var battery_power: Double = 0.toDouble() // power battery: positive in spending, negative in recovery
    internal var trip_distance_total_app: Double = 0.toDouble()

    // 0 First
    // 1 Second
    // 3 ACTIVE PAGE (READ ONLY)
    // UP 4
    // DWN 2
    // CEN 8
    var FIRST: Int = 0
    var SECOND: Int = 0
    var ActivePage = 7
    var ActivePagePrev = 7
    var up_short_prev: Int = 0
    var down_short_prev: Int = 0
    var up_short: Int = 0
    var down_short: Int = 0
    var up_long: Int = 0
    var down_long: Int = 0
    var center_long: Int = 0
    var cent_long_prev: Int = 0

    var canSendDataCounter: Int = 0

    val isLowExternalTemp: Boolean
        get() = externalTemperatureCelsius < 4

    /**
     * Returns a value 0..7
     */
    val ecoBarsTrip: Int
        get() = tripEvaluation.toInt() / 17

    var commandListener: OnCommandListener

    interface OnCommandListener {
        enum class Command {
            UP,
            CENTER_LONG,
            DOWN
        }

        fun onCommandReceived(command: Command)

    }

    init {
        commandListener = mCommandlistener
    }

    /**
     * Copy persisted data to current OBJECT
     *
     * @param properties these properties are read from a persisted map, so conversion is needed
     */
    internal override fun setData(properties: Map<String, Any>) {
        // Base data is applied first, because the calculation below reads
        // tripDistanceTotalAppStartKm.
        super.setData(properties)

        // set persistent data
        val totalAppEnergy = properties[DATAKEY_TOTAL_APP_ENERGY] as? Double // avoid crashes on unexpected types
        if (totalAppEnergy != null) energy_total_app_start = totalAppEnergy
        val totalAppRecoveredEnergy = properties[DATAKEY_TOTAL_APP_RECOVERED_ENERGY] as? Double // avoid crashes on unexpected types
        if (totalAppRecoveredEnergy != null) energy_recovered_total_app_start = totalAppRecoveredEnergy


        // computing partial consumptions from total ones:
        val tmpKmDped = java.lang.Double.max(0.0, java.lang.Double.min(energy_total_app_start / java.lang.Double.max(tripDistanceTotalAppStartKm, 0.001), 200.0))
        // The divisor is at least 1. With 300 Wh recovered at 30 Wh/km, this gives 10 km earned.
        val tmpKmRec = energy_recovered_total_app_start / java.lang.Double.max(1.0, tmpKmDped)

        total_energy_cons_whKm = tmpKmDped
        total_km_earned = tmpKmRec
    }

    /**
     * @param data
     * from the BLE readings
     */
    override fun updateData(data: UByteArray) {
        super.updateData(data)

        // update data received

        val associatedVehicleModel = DataManager.getAssociatedVehicleModel()
        // The LCD layout uses different byte positions. Mode is forced to power, and alarms,
        // limitation and buttons are not read.
        if (associatedVehicleModel?.modelId == "primavera_elettrica_lcd") { // MODEM LCD
            mode = MODE_POWER // put power mode
            // Each step is 0.5, so speed ranges from 0 to 127.5.
            speedometer = (0xFF and data[(9)].toInt()) * 0.5

            isMetricMeasure = 0 == ((0xFF and data[(17)].toInt()) and 0x01)
            isCelsiusTemp = 0 == (((0xFF and data[(17)].toInt()) and 0x02) shr 1)

            mOdometer1Raw = (0xFF and data[(12)].toInt())
            mOdometer2Raw = (0xFF and data[(13)].toInt())
            mOdometer3Raw = (0xFF and data[(14)].toInt())

            isIceDanger = false
            alarmRaw = 0
            urgentAlarmRaw = 0
            externalTemperature = (0xFF and data[(11)].toInt()) - 40.0
            gas = (0xFF and data[(1)].toInt()) * 0.5
            brakeLevel = 1
            // Each step is 0.4 %, so byte 250 gives 100 %.
            soc = (0xFF and data[(8)].toInt()) * 0.4
            batteryCurrentAh = ((0xFF and data[(2)].toInt()) - 100.0) * -1
            batteryVoltage = (0xFF and data[(4)].toInt()) * 0.3
            batteryTemperature = (0xFF and data[(3)].toInt()) - 40.0
            mTotalAhLsRaw = (0xFF and data[(15)].toInt()) * 1.0
            mTotalAhMsRaw = (0xFF and data[(16)].toInt()) * 1.0
            residualRangeKm = (0xFF and data[(7)].toInt()) * 0.5
            limitation = 0.0

        } else { // all other modems
            Timber.d("data: $data")
            hasNavigator = true // enable navigator bluetooth
            isMetricMeasure = 0 == ((0xFF and data[(2)].toInt()) and 0x01) // if 1 is mp/h
            isCelsiusTemp = 0 == (((0xFF and data[(2)].toInt()) and 0x02) shr 1) // if 1 is fahrenheit

            gas = (0xFF and data[(5)].toInt()) * 0.5
            // Byte 100 means 0 A and larger bytes mean charging. Byte 60 gives +40 A (discharge)
            // and byte 120 gives -20 A.
            batteryCurrentAh = ((0xFF and data[(6)].toInt()) - 100.0) * -1 // carica = negativa, scarica = positiva
            batteryTemperature = (0xFF and data[(7)].toInt()) - 40.0
            batteryVoltage = (0xFF and data[(8)].toInt()) * 0.3
            residualRangeKm = (0xFF and data[(9)].toInt()) * 0.5
            soc = (0xFF and data[(10)].toInt()) * 0.4
            speedometer = (0xFF and data[(11)].toInt()) * 0.5
            // Only the top 3 bits are used, giving 0..7, so MODE_NOT_CONNECTED never comes from
            // this byte.
            mode = ((0xFF and data[(12)].toInt()) and 0xE0) shr 5
            externalTemperature = (0xFF and data[(14)].toInt()) - 40.0
            brakeLevel = ((0xFF and data[(15)].toInt()) and 0x08) shr 3

            mTotalAhLsRaw = (0xFF and data[(16)].toInt()) * 1.0 // scaled by 1.0 because later need to operate by Double
            mTotalAhMsRaw = (0xFF and data[(17)].toInt()) * 1.0 // scaled by 1.0 because later need to operate by Double

            mOdometer1Raw = (0xFF and data[(18)].toInt())
            mOdometer2Raw = (0xFF and data[(19)].toInt())
            mOdometer3Raw = (0xFF and data[(20)].toInt())

            alarmRaw = ((0xFF and data[(13)].toInt()) and 0x40) shr 6
            urgentAlarmRaw = ((0xFF and data[(13)].toInt()) and 0x20) shr 5
            ecuWariningLamp = (((0xFF and data[(13)].toInt()) and 0x80) shr 7).toDouble()
            limitation = (((0xFF and data[(13)].toInt()) and 0x10) shr 4).toDouble()

            Timber.d("Grab actual button values")
            Timber.d("data[0] = ${data[0]}")
            Timber.d("data[1] = ${data[1]}")

            FIRST = (0xFF and data[(0)].toInt())
            SECOND = (0xFF and data[(1)].toInt())
            ActivePage = (0xFF and data[(3)].toInt())

            Timber.d("active page $ActivePage")
            up_short = 0
            down_short = 0
            Timber.d("updateButtons1 $FIRST")
            Timber.d("updateButtons2 $SECOND")

            // FIRST is matched by exact value, so a byte with several bits set triggers none of
            // these.
            if (FIRST == 4) {
                up_short = 1
            }
            if (FIRST == 2) {
                down_short = 1
            }
            if (FIRST == 8) {
                center_long ++
            }
            else {
                center_long = 0
            }
            activePage(ActivePage)
            // This is called only on a transition from page 3 to page 7.
            if (ActivePage == 7 && ActivePagePrev == 3) {
                pageChanged()
            }
            ActivePagePrev = ActivePage

            if (ActivePagePrev == 7) {
                // Up and down fire on release, when the value goes from 1 to 0, and only on page
                // 7. ActivePagePrev already equals the current page here.
                if (up_short ==  0 && up_short_prev == 1) {
                    Timber.d("Command up")
                    commandListener.onCommandReceived(VehicleDataVespaElettricaPMP3.OnCommandListener.Command.UP)
                    commandUp()
                }
                if (down_short == 0 && down_short_prev == 1) {
                    Timber.d("Command down")
                    commandListener.onCommandReceived(VehicleDataVespaElettricaPMP3.OnCommandListener.Command.DOWN)
                    commandDown()
                }
                // This fires once, on the sixth consecutive reading with FIRST == 8. Holding
                // longer keeps counting without firing again.
                if (center_long == 6) {
                    Timber.d("Command center")
                    commandListener.onCommandReceived(VehicleDataVespaElettricaPMP3.OnCommandListener.Command.CENTER_LONG)
                    commandCenter()
                }
            }

            up_short_prev = up_short
            down_short_prev = down_short

        }
        calculateValues()
        updateValues()
    }

    /**
     * values to update from values received from BLE, units fixes
     * If mode < MODE_SLOW_CHARGE
     */
    private fun updateValues() {

        // Charge modes (6, 7) and MODE_NOT_CONNECTED (10) are all >= MODE_SLOW_CHARGE, so speed
        // reads 0 while charging or before any data arrives.
        speedometer = if (mode < MODE_SLOW_CHARGE) speedometer else 0.0 // MODE_NOT_CONNECTED = 10 is > 6, so if data are not arriving velocity will be set 0.0

        // This is a 24-bit big-endian odometer. Raw 1, 2, 3 gives 65536 + 512 + 3 = 66051 in the
        // dashboard unit.
        var tmpOdo = mOdometer1Raw * 65536.0 + mOdometer2Raw * 256.0 + mOdometer3Raw

        if (isMetricMeasure) {
            odometerKm = tmpOdo
            speedometerKmH = speedometer
        } else {
            odometerKm = DistanceUnit.fromImperialToMetric(tmpOdo)
            speedometerKmH = DistanceUnit.fromImperialToMetric(speedometer)
        }

        if (isCelsiusTemp) {
            // Each reading sets externalTemperature from its byte before this, so the offset is
            // applied once, not accumulated. For example, byte 85 gives 85 - 40 - 20 = 25 °C.
            externalTemperature = externalTemperature - 20
            externalTemperatureCelsius = externalTemperature
        } else {
            // In Fahrenheit the byte ends up offset by 43 in total. For example, byte 120 gives 77
            // °F, which is then converted.
            externalTemperature = externalTemperature - 3
            externalTemperatureCelsius = TemperatureUnit.fromFahrenheitToCelsius(externalTemperature)
        }
    }

    /**
     * Low-pass filters applied on every low-latency refresh
     */
    override fun onLowLatencyDataRefresh() {
        super.onLowLatencyDataRefresh()

        // This is an exponential filter. Starting at 0 with gas 100, it gives 30 after one refresh
        // and 51 after two.
        gasFiltered = (1.0 - K_GAS) * gasFiltered + K_GAS * gas
        // The filter only approaches its input asymptotically, so values near full throttle are
        // snapped to 100.
        if (gasFiltered > 99.5) gasFiltered = 100.0
        speedometerKmHFiltered = (1.0 - K_SPEED) * speedometerKmHFiltered + K_SPEED * speedometerKmH
        instantPower = (1.0 - K_POWER) * instantPower + K_POWER * battery_power
        // Filtering for Wh/km calculation
        instantEnergyConsumption = Math.max(0.0, (1.0 - K_ENERGY_CONS) * instantEnergyConsumption + K_ENERGY_CONS * energy_whKm)
    }

    /**
     * Read BT data from internal data array
     */
    private fun calculateValues() {

        // Trip ODO + SPEED + TIME
        tripDistanceKm = tripDistanceKm + speedometerKmHFiltered * mUpdateDeltaTimeSec / 3600.0
        trip_distance_total_app = tripDistanceTotalAppStartKm + tripDistanceKm
        // The average is computed only after 1 s of trip time, to avoid dividing by near zero.
        if (mTripTimeSec >= 1.0) avgSpeedKmH = tripDistanceKm / (mTripTimeSec / 3600.0)
        else avgSpeedKmH = 0.0

        // This holds the raw alarm state only long enough to drive the counter. It is overwritten
        // a few lines below.
        isEngineAlarm = (alarmRaw + urgentAlarmRaw) > 0
        if (isEngineAlarm) {
            ++engineErrorCount
        } else {
            engineErrorCount = 0
        }
        // An alarm is raised only after more than 30 consecutive readings with an alarm bit set,
        // so it goes up on the 31st. One clean reading resets the count and clears it.
        isEngineAlarm = (engineErrorCount > ERROR_MAX_CONSECUTIVE_COUNT)

        // Discharge is capped at 4000 W, while recovery (negative) power is not bounded. For
        // example, 40 A at 51 V gives 2142 W.
        battery_power = Math.min(batteryCurrentAh * batteryVoltage * 1.05, 4000.0)

        // Below 1 km/h the ratio would blow up, so Wh/km is held at 0 there. It is capped at 200.
        if (speedometerKmHFiltered < 1) energy_whKm = 0.0 else energy_whKm = Math.min(battery_power / speedometerKmHFiltered, 200.0)  // instant consumption in wH/km

        // Energy totals and eco scores are frozen while charging or disconnected.
        if (mode < MODE_SLOW_CHARGE) {
            // Watts times seconds divided by 3600 gives Wh. For example, 2000 W over 0.5 s adds
            // about 0.28 Wh.
            tripEnergyConsumption = tripEnergyConsumption + battery_power * mUpdateDeltaTimeSec / 3600.0 // power expressed in watts
            energy_total_app = tripEnergyConsumption + energy_total_app_start
            if (battery_power < 0.0) {
                // Only negative power is counted. Subtracting it makes the recovered total grow
                // positive.
                tripEnergyRecovered = tripEnergyRecovered - battery_power * mUpdateDeltaTimeSec / 3600.0 // expressed in watts
            }
            energyRecoveredTotal = tripEnergyRecovered + energy_recovered_total_app_start

            // ECO CALCULATIONS BASED ON AVERAGE TRIP CONSUMPTION
            // y = 146.93 - 0.85*x + -0.0127*x^2
            if (tripDistanceKm >= 0.05) {
                tripEnergyAvgConsumption = Math.max(0.0, tripEnergyConsumption / tripDistanceKm)  // average consumption in wh/km
            } else {
                tripEnergyAvgConsumption = 0.0
            }

            if (trip_distance_total_app > 0.05) {
                energy_cons_total_app = Math.max(0.0, energy_total_app / trip_distance_total_app)
            }

            // The score is clamped to 0..120. At 50 Wh/km it is 146.93 - 42.5 - 31.75 = 72.68. At
            // 0 Wh/km it is capped at 120.
            tripEvaluation = Math.max(0.0, Math.min(120.0, -0.0127 * tripEnergyAvgConsumption * tripEnergyAvgConsumption - 0.85 * tripEnergyAvgConsumption + 146.93))
            totalEvaluation = Math.max(0.0, Math.min(120.0, -0.0127 * energy_cons_total_app * energy_cons_total_app - 0.85 * energy_cons_total_app + 146.93))

            // At or below 2 Wh/km the previous earned-km value is kept rather than reset.
            if (tripEnergyAvgConsumption > 2.0) tripEarnedKm = tripEnergyRecovered / tripEnergyAvgConsumption
            if (energy_cons_total_app > 2.0) totalKmEarnedApp = energyRecoveredTotal / energy_cons_total_app
            totalEnergyConsumedApp = energy_cons_total_app
        }
        // The high byte is weighted by 256 here. For example, Ls 10 and Ms 2 give 522 Ah, and 522
        // / 74 gives 7 charges.
        total_ah_charged = mTotalAhLsRaw + mTotalAhMsRaw * 256
        chargesNumber = (total_ah_charged / BATTERY_CAPACITY).toInt()

        val now = System.currentTimeMillis() / 1000
        if (soc > 0) {
            // This is in epoch seconds and never more than 90 days ahead. Any soc of 1.25 or more
            // already reaches the cap; soc 1 gives 11 * 8 = 88 days.
            lastDateForCharge = now + Math.min(60L * 60 * 24 * 90, ((soc + 10) * 8.0 * 3600.0 * 24.0).toLong())
        } else {
            val val1 = batteryVoltage / 13
            // This applies only at soc 0 and is clamped to 0..90 days. At 39 V, x = 3 gives -2,
            // clamped to 0. At 52 V, x = 4 gives 88 * 8 days, capped at 90.
            lastDateForCharge = now + Math.min(60 * 60 * 24 * 90.toDouble(), Math.max((val1 * val1 * 100.0 - 610.0 * val1 + 930.0 - 2.0) * 8.0 * 3600.0 * 24.0, 0.0)).toLong()

            // Second-Order Equation
            // y = 100.0*x^2 -610.0*x + 930.0
        }
    }

    /**
     * Simulated values for testing
     */
    @Suppress("KotlinConstantConditions")
    private fun simulateValues() {

        mode = MODE_POWER
        brakeLevel = 2 // 0 NO BRAKE, 1 LOW, 2 MIDDLE, 3 HIGH
        batteryTemperature = 35.0

        // The amplitude of 200 is clamped to 0..100 below. Negative half-periods give 0 gas and
        // exercise the recovery branch.
        gas = 200 * Math.sin(mTripTimeSec / 4)

        gas = java.lang.Double.max(0.0, java.lang.Double.min(gas, 100.0))
        if (gas > 0) {
            emotor_torque = gas * (150 - speedometerKmHFiltered * 3) / 100
        } else {
            // simulate recovering
            emotor_torque = -0.75 * speedometerKmHFiltered * brakeLevel
        }

        if (mode < MODE_SLOW_CHARGE) {
            speedometer = speedometer +
                    if (isMetricMeasure) emotor_torque / 30.0 else emotor_torque / 30.0 / 1.6
        } else {
            speedometer = 0.0
        }
        if (emotor_torque > 0) {
            batteryCurrentAh = gasFiltered * speedometerKmHFiltered * 4 / 5 / 50
        } else {
            batteryCurrentAh = emotor_torque * speedometerKmHFiltered / 160
        }

        // very discharged battery
        soc = java.lang.Double.max(0.0, (7.0 / 100 * BATTERY_CAPACITY_WH - tripEnergyConsumption) * 100 / BATTERY_CAPACITY_WH)
        // Range follows soc at 1.2 % per km.
        residualRangeKm = soc / 1.2
        batteryVoltage = 43 + (soc / 100) * (7) // batteryVoltage vary from 50 @ 100% to 43 @ 0%
        externalTemperature = if (isCelsiusTemp) 25.0 else 77.0
    }

}
