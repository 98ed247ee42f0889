/*
 * Holds the live and derived state of one electric vehicle, built from DQProperty samples. setData
 * seeds lifetime totals from a key/value map and derives a starting Wh/km and km-earned figure.
 * updateData passes the samples to readData, which stores raw fields by property name, then runs
 * updateValues (unit conversion) and calculateValues (integration, scores, alarms, charge
 * estimates), in that order. onLowLatencyDataRefresh smooths throttle, speed, power and
 * consumption with exponential filters. calculateValues integrates the filtered speed, so distance
 * and energy lag the raw samples until the filters settle.
 */
package com.veltato.bike.data

import com.dralelix.sdk.core.DQData
import com.dralelix.sdk.core.DQProperty
import com.veltato.bike.data.vehicle.BaseVehicleData
import com.veltato.bike.data.vehicle.DistanceUnit
import com.veltato.bike.data.vehicle.TemperatureUnit
import kotlin.math.max
import kotlin.math.min

/**
 * The base class supplies speed, trip-distance, trip-time and unit fields that the methods below
 * read and write.
 */
class VehicleDataVespaElettrica : BaseVehicleData() {

    /**
     * Raw throttle from "ANG_FAR" (or from simulateValues); only the smoothed gasFiltered is
     * exposed.
     */
    private var gas: Double = 0.0
    /**
     * Written only by simulateValues, where it drives the simulated speed and battery current.
     */
    private var emotor_torque: Double = 0.0
    var chargesNumber: Int= 0
    /**
     * Current × voltage × 1.05, capped at 4000 from above only; negative values count as recovered
     * energy.
     */
    private var battery_power: Double = 0.0
    /**
     * Stored as the raw value plus one.
     */
    var brakeLevel: Int = 0
    var ecuWariningLamp: Double = 0.0
    var limitation: Double = 0.0

    //mode
    var mode: Int = 10

    //alarm management
    var alarmRaw: Int = 0
    /**
     * Any non-zero sum with alarmRaw counts as a faulty sample for the engine alarm debounce.
     */
    var urgentAlarmRaw: Int = 0
    /**
     * True only after more than ERROR_MAX_CONSECUTIVE_COUNT consecutive faulty samples.
     */
    private var isEngineAlarm: Boolean = false
    private var engineErrorCount: Int = 0

    //Total ah
    private var mTotalAhLsRaw: Double = 0.0
    /**
     * High part of the charged Ah counter, weighted by 256 in calculateValues.
     */
    private var mTotalAhMsRaw: Double = 0.0
    private var total_ah_charged: Double = 0.0
    /**
     * Lifetime energy: the stored start value plus this session's net trip consumption.
     */
    private var energy_total_app: Double = 0.0

    //fuel
    var residualRangeKm: Double = 0.0
    /**
     * Recovered lifetime energy expressed as km at the lifetime average Wh/km.
     */
    private var totalKmEarnedApp: Double = 0.0 //total
    private var totalEnergyConsumedApp: Double = 0.0 //total
    var tripEarnedKm: Double = 0.0
    /**
     * Set only by setData and its setter, never by the update path.
     */
    private var total_km_earned: Double = 0.0 //total
    private var total_km_recovery: Double = 0.0 //total
    /**
     * Stored lifetime distance plus the current trip distance.
     */
    private var trip_distance_total_app: Double = 0.0
    /**
     * Epoch seconds at which the next charge is estimated to be due.
     */
    var lastDateForCharge: Long = 0

    //energy consumption
    var tripEnergyConsumption: Double = 0.0
    /**
     * Stored recovered energy plus this trip's recovered energy.
     */
    private var energyRecoveredTotal: Double = 0.0
    var tripEnergyRecovered: Double = 0.0
    /**
     * Trip Wh/km, kept at 0 until 0.05 km has been covered.
     */
    var tripEnergyAvgConsumption: Double = 0.0
    private var energy_cons_total_app: Double = 0.0 //total
    private var total_energy_cons_whKm: Double = 0.0 //total
    /**
     * Overwritten by each "SOC" sample; also copied into batteryLevelValue.
     */
    var soc: Double = 100.0
    private var batteryVoltage: Double = 0.0
    private var batteryLevelValue: Double = 0.0
    var batteryCurrentAh: Double = 0.0
    var batteryTemperature: Double = 0.0
    /**
     * Battery power smoothed in onLowLatencyDataRefresh.
     */
    var instantPower: Double = 0.0
    var instantEnergyConsumption: Double = 0.0
    /**
     * Instantaneous Wh/km, 0 below 1 km/h, capped at 200.
     */
    private var energy_whKm: Double = 0.0
    private var energy_whKm_filt: Double = 0.0
    /**
     * Efficiency score from 0 to 120, computed from the trip average Wh/km.
     */
    var tripEvaluation: Double = 0.0
    var totalEvaluation: Double = 0.0
    /**
     * Lifetime totals loaded by setData; the update path adds trip values on top of them.
     */
    private var energy_recovered_total_app_start: Double = 0.0
    private var energy_total_app_start: Double = 0.0
    /**
     * Set from "ice_icon"; only the value 1 means true.
     */
    private var ice_icon: Boolean = false

    //odometer rawdata
    private var mOdometer1Raw: Int = 0
    /**
     * Middle byte of the odometer, fed by either of two property names.
     */
    private var mOdometer2Raw: Int = 0
    private var mOdometer3Raw: Int = 0
    /**
     * Odometer in km after any imperial conversion.
     */
    var odometerKm: Double = 0.0

    /**
     * Throttle after smoothing, snapped to 100 once above 99.5.
     */
    var gasFiltered: Double = 0.0
    /**
     * Raw reading with an offset applied in updateValues.
     */
    private var externalTemperature: Double = 0.0
    var externalTemperatureCelsius: Double = 0.0

    override val navigatorInfoPopupBackgroundCode = 13
    override val hasUI = false

    ////////////////////////////////////////////////////////////
    //
    // Getters a setters
    //






    fun getTotal_km_earned() = total_km_earned

    fun setTotal_km_earned(total_km_earned: Double) {
        this.total_km_earned = total_km_earned
    }

    fun getTotal_energy_cons_whKm() = total_energy_cons_whKm
    fun setTotal_energy_cons_whKm(total_energy_cons_whKm: Double) {
        this.total_energy_cons_whKm = total_energy_cons_whKm
    }

    fun getEnergyRecoveredTotal() = energyRecoveredTotal

    internal fun getMTotalAhLsRaw() = mTotalAhLsRaw

    internal fun setMTotalAhLsRaw(mTotalAhLsRaw: Double) {
        this.mTotalAhLsRaw = mTotalAhLsRaw
    }

    internal fun getMTotalAhMsRaw() = mTotalAhMsRaw

    internal fun setMTotalAhMsRaw(mTotalAhMsRaw: Double) {
        this.mTotalAhMsRaw = mTotalAhMsRaw
    }








    internal fun getEnergy_total_app_start() = energy_total_app_start

    internal fun setEnergy_total_app_start(energy_total_app_start: Double) {
        this.energy_total_app_start = energy_total_app_start
    }

    internal fun getEnergy_recovered_total_app_start() = energy_recovered_total_app_start

    internal fun setEnergy_recovered_total_app_start(energy_recovered_total_app_start: Double) {
        this.energy_recovered_total_app_start = energy_recovered_total_app_start
    }

    fun getTotalKmEarnedApp() = totalKmEarnedApp

    internal fun setTotalKmEarnedApp(totalKmEarnedApp: Double) {
        this.totalKmEarnedApp = totalKmEarnedApp
    }

    fun getTotalEnergyConsumedApp() = totalEnergyConsumedApp

    internal fun setTotalEnergyConsumedApp(totalEnergyConsumedApp: Double) {
        this.totalEnergyConsumedApp = totalEnergyConsumedApp
    }

    internal fun getTrip_distance_total_app() = trip_distance_total_app

    internal fun setTrip_distance_total_app(trip_distance_total_app: Double) {
        this.trip_distance_total_app = trip_distance_total_app
    }


    internal fun setLastDateForCharge(lastDateForCharge: Long) {
        this.lastDateForCharge = lastDateForCharge
    }

    fun isIceDanger() = ice_icon

    fun isEngineAlarm() = isEngineAlarm

    /**
     * Strictly below 4 °C, after the unit and offset conversion in updateValues.
     */
    fun isLowExternalTemp(): Boolean {
        return externalTemperatureCelsius<4
    }

    fun getBatteryLevel(): Double {
        // Reports 0 while isInDebounceTime is true.
        return if (!isInDebounceTime) {
            batteryLevelValue
        } else 0.0
    }


    internal fun setAlarmRaw(alarmRaw: Int) {
        this.alarmRaw = alarmRaw
    }


    internal fun setUrgentAlarmRaw(urgentAlarmRaw: Int) {
        this.urgentAlarmRaw = urgentAlarmRaw
    }

    /**
     * Integer division after truncation: 120 gives 7 bars, and anything below 17 gives 0.
     */
    fun getEcoBarsTrip(): Int = (tripEvaluation.toInt())/17

    ////////////////////////////////////////////////////////////////
    //
    //  Service create
    //


    override fun setData(properties: Map<String, Any>) {
        // The base class runs first, so tripDistanceTotalAppStartKm is available to the lines
        // below.
        super.setData(properties)

        // The safe cast means a missing or non-Double entry leaves the previous start value in
        // place.
        var energy_total_app: Double? = properties[DATAKEY_TOTAL_APP_ENERGY] as? Double
        if (energy_total_app!=null) energy_total_app_start = energy_total_app

        var energy_recovered_total_app: Double? = properties[DATAKEY_TOTAL_APP_RECOVERED_ENERGY] as? Double
        if (energy_recovered_total_app!=null) energy_recovered_total_app_start = energy_recovered_total_app

        // Floored at 0.001 km so the division below cannot divide by zero.
        val currentDistKm = max(tripDistanceTotalAppStartKm, 0.001)
        // Clamped to 0..200. For example, 3000 Wh over 100 km gives 30 Wh/km; near-zero distance
        // saturates at 200.
        val defaultWhKm = max(0.0, min(energy_total_app_start/currentDistKm, 200.0))
        // Divisor floored at 1. With 600 Wh recovered at 30 Wh/km this gives 20 km.
        val kmEarned = energy_recovered_total_app_start / max(1.0, defaultWhKm)

        total_energy_cons_whKm = defaultWhKm
        total_km_earned = kmEarned
    }


    ////////////////////////////////////////////////////////////////
    //
    //  Service updates
    //


    override fun updateData(properties: Map<DQProperty, List<DQData>>) {
        super.updateData(properties)
        readData(properties)
    }

    /**
     * Samples are applied in list order, so the last sample of a property wins; unknown names are
     * ignored.
     */
    private fun readData(properties: Map<DQProperty, List<DQData>>) {
        for ((key, value) in properties) {
            for (dqData in value) {
                when (key.name) {
                    "Alarm" -> {
                        alarmRaw = dqData.doubleValue.toInt()
                    }
                    "UrgentAlarm" -> {
                        urgentAlarmRaw = dqData.doubleValue.toInt()
                    }
                    "Warning" -> { dqData.doubleValue }
                    "ice_icon" -> {
                        ice_icon = (dqData.doubleValue.toInt()==1)
                    }
                    "ANG_FAR" -> {
                        gas = dqData.doubleValue
                    }
                    "speedometer" -> {
                        // Speed is forced to 0 in modes from MODE_SLOW_CHARGE upwards, including
                        // the initial not-connected mode.
                        if (mode < MODE_SLOW_CHARGE) speedometer = dqData.doubleValue else speedometer = 0.0
                    }
                    "speed_units" -> {
                        // A raw 0 means metric; any other value selects imperial conversion in
                        // updateValues.
                        isMetricMeasure = dqData.doubleValue.toInt()==0
                    }
                    //odometer update
                    "total_ODOMETER_byte_high", "total_ODOMETER_byte_2" -> {
                        mOdometer2Raw = dqData.doubleValue.toInt()
                    }
                    "total_ODOMETER_byte_1" -> {
                        mOdometer1Raw = dqData.doubleValue.toInt()
                    }
                    "total_ODOMETER_byte_low", "total_ODOMETER_byte_3" -> {
                        mOdometer3Raw = dqData.doubleValue.toInt()
                    }
                    "brake_level" -> {
                        brakeLevel = dqData.doubleValue.toInt()+1
                    }

                    "Mode" -> {
                        mode = dqData.doubleValue.toInt()
                    }

                    "SOC" -> {
                        soc = dqData.doubleValue
                    }

                    "Total_Ah_LS" -> {
                        mTotalAhLsRaw = dqData.doubleValue
                    }
                    "Total_Ah_MS" -> {
                        mTotalAhMsRaw = dqData.doubleValue
                    }
                    "ResidualRange" -> {
                        residualRangeKm = dqData.doubleValue
                    }
                    "Battery_temperature" -> {
                        batteryTemperature = dqData.doubleValue
                    }
                    "Battery_current" -> {
                        // Sign flipped; calculateValues treats the resulting positive power as
                        // consumption and negative as recovery.
                        batteryCurrentAh = dqData.doubleValue*(-1)
                    }
                    "Battery_voltage" -> {
                        batteryVoltage = dqData.doubleValue
                    }
                    "Limitation" -> {
                        limitation = dqData.doubleValue
                    }
                    "temp_units" -> {
                        // A raw 0 means Celsius.
                        isCelsiusTemp = dqData.doubleValue.toInt()==0
                    }
                    "external_temperature" -> {
                        externalTemperature = dqData.doubleValue
                    }
                }
            }
        }
        // Units are converted before calculateValues integrates them.
        updateValues()
        calculateValues()
    }


    /**
     * Only alarms, ice, units, odometer and Ah counters are taken from the samples; the other
     * names match but assign nothing, so simulateValues supplies those values.
     */
    private fun readDataAndSimulate(properties: Map<DQProperty, List<DQData>>) {
        for ((key, value) in properties) {
            for (dqData in value) {
                when (key.name) {
                    "Alarm" -> setAlarmRaw(dqData.doubleValue.toInt())
                    "UrgentAlarm" -> setUrgentAlarmRaw(dqData.doubleValue.toInt())
                    "ice_icon" -> ice_icon = (dqData.doubleValue.toInt()==1)
                    "ANG_FAR" -> "ANG_FAR"==key.name
                    "speedometer" -> "speedometer"==key.name
                    "speed_units" -> isMetricMeasure = dqData.doubleValue.toInt()==0
                    //odometer update
                    "total_ODOMETER_byte_high" -> mOdometer2Raw = dqData.doubleValue.toInt()
                    "total_ODOMETER_byte_2" -> mOdometer2Raw = dqData.doubleValue.toInt()
                    "total_ODOMETER_byte_low" -> mOdometer3Raw = dqData.doubleValue.toInt()
                    "total_ODOMETER_byte_1" -> mOdometer1Raw = dqData.doubleValue.toInt()
                    "total_ODOMETER_byte_3" -> mOdometer3Raw = dqData.doubleValue.toInt()
                    "brake_level" -> "brake_level"==key.name

                    "Mode" -> "Mode"==key.name
                    "SOC" -> "SOC"==key.name

                    "Total_Ah_LS" -> mTotalAhLsRaw = dqData.doubleValue
                    "Total_Ah_MS" -> mTotalAhMsRaw = dqData.doubleValue

                    "ResidualRange" -> "ResidualRange"==key.name
                    "Battery_temperature" -> "Battery_temperature"==key.name
                    "Battery_current" -> "Battery_current"==key.name
                    "Battery_voltage" -> "Battery_voltage"==key.name
                    "temp_units" -> isCelsiusTemp = dqData.doubleValue.toInt()==0
                    "external_temperature" -> "external_temperature"==key.name
                }
            }
        }
        updateValues() //odometer, temperature, speedometer
        simulateValues()
        calculateValues()
    }

    private fun updateValues()
    {
        if (mode < MODE_SLOW_CHARGE) speedometer = speedometer else speedometer = 0.0

        // mOdometer1Raw is the most significant byte (×65536) and mOdometer3Raw, also fed by the
        // low byte, the least. Raw values 1, 2, 3 give 3 + 2·256 + 1·65536 = 66051.
        val mOdometerRawKm = (mOdometer3Raw + mOdometer2Raw*256 + mOdometer1Raw*65536).toDouble()
        // In imperial mode, both the odometer and the speed go through DistanceUnit to reach km
        // and km/h.
        if (isMetricMeasure) {
            odometerKm = mOdometerRawKm
            speedometerKmH = speedometer
        }else{
            odometerKm = DistanceUnit.fromImperialToMetric(mOdometerRawKm)
            speedometerKmH = DistanceUnit.fromImperialToMetric(speedometer)
        }

        //update temperature
        if (isCelsiusTemp) {
            // The offset is subtracted from the raw value, so a raw 45 in Celsius gives 25
            // °C.
            externalTemperatureCelsius = externalTemperature - 20.0
        }else{
            // The Fahrenheit offset of 3 is removed before conversion.
            externalTemperatureCelsius =
                TemperatureUnit.fromFahrenheitToCelsius(externalTemperature - 3.0)
        }


    }

    private fun calculateValues()
    {
        // km/h × seconds / 3600 gives km; 36 km/h over 1 s adds 0.01 km.
        tripDistanceKm += speedometerKmHFiltered*mUpdateDeltaTimeSec/3600.0
        trip_distance_total_app = tripDistanceTotalAppStartKm+tripDistanceKm

        // Below one second of trip time the average is held at 0, not taken from a tiny divisor.
        if (mTripTimeSec>=1.0) {
            //AvgSpeed calculation from Km Traveled and time passed
            avgSpeedKmH = tripDistanceKm / (mTripTimeSec/3600.0)
        }else{
            avgSpeedKmH = 0.0
        }


        //alarms
        if (alarmRaw+urgentAlarmRaw > 0) engineErrorCount ++ else engineErrorCount = 0
        // The alarm is raised on the 31st consecutive faulty sample and cleared by any clean one.
        if (engineErrorCount > ERROR_MAX_CONSECUTIVE_COUNT) isEngineAlarm = true else isEngineAlarm = false


//        battery status and power calculation
        battery_power = min(batteryCurrentAh*batteryVoltage*1.05, 4000.0)
        batteryLevelValue = soc




//        energy consumption calculation : update everytime
        if (speedometerKmHFiltered < 1.0) energy_whKm = 0.0 else energy_whKm = min(battery_power/speedometerKmHFiltered, 200.0)
//        energy consumption calculation by integration : update only of drive mode
        if (mode < MODE_SLOW_CHARGE) {
            // Negative power is added here too, so trip consumption is net of recovery.
            tripEnergyConsumption += battery_power*mUpdateDeltaTimeSec/3600.0
            energy_total_app = energy_total_app_start + tripEnergyConsumption
            // Subtracting negative power adds its magnitude to the recovered energy.
            if (battery_power < 0.0) tripEnergyRecovered -= battery_power*mUpdateDeltaTimeSec/3600.0
            energyRecoveredTotal = energy_recovered_total_app_start + tripEnergyRecovered

            tripEnergyAvgConsumption = if (tripDistanceKm >= 0.05) max(0.0, tripEnergyConsumption/tripDistanceKm) else 0.0
            if (trip_distance_total_app > 0.05) energy_cons_total_app = max(0.0, energy_total_app/trip_distance_total_app)
            // Quadratic score clamped to 0..120: 0 Wh/km gives 146.93, which clamps to 120, and 50
            // Wh/km gives 72.68.
            tripEvaluation = max(0.0, min(120.0, -0.0127*tripEnergyAvgConsumption*tripEnergyAvgConsumption -0.85*tripEnergyAvgConsumption + 146.93))
            totalEvaluation = max(0.0, min(120.0, -0.0127*energy_cons_total_app*energy_cons_total_app -0.85*energy_cons_total_app + 146.93))
            // Only above 2 Wh/km. For example, 100 Wh recovered at 40 Wh/km gives 2.5 km.
            if (tripEnergyAvgConsumption > 2.0) tripEarnedKm = (tripEnergyRecovered)/(tripEnergyAvgConsumption)
            if (energy_cons_total_app > 2.0) totalKmEarnedApp = (energyRecoveredTotal)/(energy_cons_total_app)
            totalEnergyConsumedApp = (energy_cons_total_app)
        }

        //total charges and calculation
        total_ah_charged = mTotalAhLsRaw + mTotalAhMsRaw*256.0
        // total_ah_charged is mTotalAhLsRaw + mTotalAhMsRaw·256, and each full 74 counts as one
        // charge, truncated. LS 10 and MS 2 give 522, which is 7 charges.
        chargesNumber = (total_ah_charged/74).toInt()

        // Milliseconds are truncated to whole seconds.
        val currentTimeSec = System.currentTimeMillis()/1000
        // SOC + 10, times 8 days, capped at 90 days. SOC 1 gives 88 days; SOC 50 gives 480 days,
        // which is capped to 90.
        if (soc>0) {
            val dateForCharge = (soc+10)*8.0*3600.0*24.0
            setLastDateForCharge(currentTimeSec+ min(90*24*3600L, dateForCharge.toLong()))
        }else{
            // With SOC at 0, a quadratic in voltage/13 gives days/8. At 52 V (x = 4) it gives 88,
            // so 704 days, capped at 90.
            val dateForCharge = (batteryVoltage/13)*(batteryVoltage/13)*100.0 - 610*(batteryVoltage/13) + 930 - 2
            setLastDateForCharge(currentTimeSec+ min(90*24*3600.0, max(0.0 ,dateForCharge*8*3600*24)).toLong())
        }

    }

    /**
     * Weights match K_GAS, K_SPEED, K_POWER and K_ENERGY_CONS. Each call moves a value 30%, 20%,
     * 15% or 6% of the way toward its raw input.
     */
    override fun onLowLatencyDataRefresh() {
        super.onLowLatencyDataRefresh()
        gasFiltered = gasFiltered*0.70 +gas*0.3
        // The exponential filter only approaches 100 and never reaches it, so values above 99.5
        // are snapped.
        if (gasFiltered > 99.5) gasFiltered = 100.0
        speedometerKmHFiltered = speedometerKmHFiltered*0.80 + speedometerKmH*0.20
        instantPower = instantPower*0.85 + battery_power*0.15
        // Clamped at 0 so recovery never shows as negative consumption.
        instantEnergyConsumption = max(0.0, instantEnergyConsumption*0.94 + energy_whKm*0.06)
    }

    /////////////////////////////////////////////////////////////////////////
    //
    //  SIMULATION UPDATES
    //
    /////////////////////////////////////////////////////////////////////////

    private fun simulateValues()
    {
        // Forcing MODE_POWER keeps the speed and energy integration paths active.
        mode = MODE_POWER

        brakeLevel = 2
        batteryTemperature = 35.0
        //gas
        gas = max(0.0, min(200*kotlin.math.sin(mTripTimeSec/4), 100.0))
        // With no throttle, the torque becomes braking that grows with speed and brakeLevel.
        if (gas > 0.0) emotor_torque = gas*(150 - speedometerKmHFiltered*3)/100.0 else emotor_torque = -speedometerKmHFiltered*0.75*brakeLevel
        // Imperial speed gets an extra division by 1.6, so the same torque adds fewer units.
        if (mode < MODE_SLOW_CHARGE) speedometer = speedometer + (if (isMetricMeasure) emotor_torque/30.0 else emotor_torque/30.0/1.6) else speedometer = 0.0
        // Current grows with throttle and speed; negative braking torque gives negative current,
        // which shows up as recovery.
        if (emotor_torque > 0.0) batteryCurrentAh = gasFiltered*speedometerKmHFiltered*4.0/5.0/50.0 else batteryCurrentAh = emotor_torque*speedometerKmHFiltered/160
        // Starts at 7% of 3663 Wh and reaches 0 after about 256 Wh of net trip consumption.
        soc = max(0.0, (7.0/100.0*3663.0 - tripEnergyConsumption)*100.0/3663.0)
        ///set residual range
        residualRangeKm = soc/1.2
        //set battery voltage
        batteryVoltage = 43+soc/100.0*7
        // 77 °F is the Fahrenheit equivalent of 25 °C.
        externalTemperature = if (isCelsiusTemp) 25.0 else 77.0


    }


    ////////////////////////////////////////////////////////////////////////////////
    //
    //

    companion object {
        private val TAG = VehicleDataVespaElettrica::class.java.name

        /**
         * Matches the 3663 Wh used in simulateValues.
         */
        const val BATTERY_CAPACITY_WH = 3663
        /**
         * Matches the divisor of 74 used for chargesNumber.
         */
        const val BATTERY_CAPACITY = 74

        const val K_POWER = 0.15
        private const val K_SPEED = 0.2
        private const val K_GAS = 0.3
        const val K_ENERGY_CONS = 0.06

        /**
         * Number of consecutive faulty samples that must be exceeded before isEngineAlarm becomes
         * true.
         */
        private const val ERROR_MAX_CONSECUTIVE_COUNT = 30

        const val MODE_NEUTRAL = 0
        const val MODE_POWER = 1
        const val MODE_ECO = 2
        const val MODE_REVERSE = 3
        /**
         * Speed and energy logic compare mode with less-than against this value, so the numeric
         * order of the modes matters.
         */
        const val MODE_SLOW_CHARGE = 6
        const val MODE_NORMAL_CHARGE = 7
        const val MODE_NOT_CONNECTED = 10

        /**
         * Keys read by setData from its property map.
         */
        const val DATAKEY_TOTAL_APP_ENERGY = "totalAppEnergy"
        const val DATAKEY_TOTAL_APP_RECOVERED_ENERGY = "totalAppRecoveredEnergy"

    }

}
