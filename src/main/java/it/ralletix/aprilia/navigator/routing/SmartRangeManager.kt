/*
 * Estimates how much fuel or battery energy a route will need and keeps a live, filtered suggested
 * consumption while riding. The companion holds at most one instance, created for a supported
 * vehicle id. A saved route is first flattened into points by updateNavData. Those points are then
 * grouped into milestones more than 250 m apart, each with a modelled consumption and a running
 * total, and copied into three parallel lists (breaks, cumulatedCons, idealCons). While filtering
 * runs, a 100 ms timer integrates the live consumption rate, interpolates the modelled total and
 * ideal value at the distance covered, and low-pass filters the difference into a suggested value
 * sent to every listener. Changing the driving mode rescales speeds by a gain and rebuilds the
 * milestones; with no milestones every lookup returns zeros.
 */
package it.ralletix.aprilia.navigator.routing

import android.os.CountDownTimer
import android.util.Log

import com.here.sdk.core.GeoCoordinates
import com.here.sdk.routing.Route

import it.ralletix.aprilia.navigator.NavigatorMap

import kotlin.math.max
import kotlin.math.min

import timber.log.Timber

/**
 * Created only by setVehicleModel; forVehicle decides in init whether the electric or the
 * combustion parameter set is used.
 */
class SmartRangeManager(forVehicle: String) {

    private val TAG = "SmartRangeManager"

    enum class DrivingMode
    {
        NORMAL,
        SPORT,
        ECO
    }

    interface Listener
    {
        fun onDrivingModeUpdated(mode: DrivingMode)
        fun onSmartRangeDataFiltering(running: Boolean, value: Double)
    }

    private val vehicleId: String
    /**
     * Speed breakpoints in km/h, paired index by index with efficiencyArray; vectorComputation
     * interpolates between pairs, so both arrays must stay the same length and ascending.
     */
    private val speedArray = intArrayOf(30, 40, 50, 60, 70, 80, 90, 100, 110, 120, 130)
    /**
     * Breakpoints for the electric model, paired index by index with efficiencyArrayElectric.
     */
    private val speedArrayElectric = intArrayOf(7, 14, 21, 28, 35, 42, 49, 56, 63, 70, 77)

    private val efficiencyArray = doubleArrayOf( 3.3, 3.5, 4.0, 4.3, 4.2, 4.3, 4.2, 4.2, 4.2, 4.2, 4.2)
    private val efficiencyArrayElectric = doubleArrayOf(0.3, 0.4, 0.5, 0.6, 0.6, 0.6, 0.6, 0.6, 0.6, 0.6, 0.6)

    /**
     * Values by position: aeroCoeff, frictionCoeff, mass, baseCons and thresholdSpeed, copied into
     * those fields by init.
     */
    private val rangeParamArray = doubleArrayOf( 0.55, 0.030, 230.0, 0.55, 48.0)
    private val rangeParamArrayElectric = doubleArrayOf( 0.55, 0.030, 230.0, 0.020, 30.0)

    /**
     * These start from the combustion set; init overwrites all five from the set matching
     * isElectric.
     */
    private var aeroCoeff = rangeParamArray[0]
    private var frictionCoeff = rangeParamArray[1]
    private var mass = rangeParamArray[2]
    private var baseCons = rangeParamArray[3]
    private var thresholdSpeed = rangeParamArray[4]

    var remainingRangeKm = 0.0
    var altitudes = ArrayList<Double>()
    var latitude = ArrayList<Double>()
    var longitude = ArrayList<Double>()

    /**
     * Speed multiplier set by updateDrivingMode: 1.2 for SPORT, 1.0 for NORMAL and 0.8 for ECO.
     */
    var gainLevel = 1.0

    private var actualDist = 0.0
    private var actualFuelConsLiters = 0.0
    private var actualElectricConsumption = 0.0
    private var estimatedConsumption = 0.0
    private var fuelConsLH = 0.0
    private var battery_power = 0.0

    /**
     * One entry per route vertex; navDeltaDatas holds the milestones derived from it.
     */
    private var navDatas = ArrayList<NavData>()
    private var navDeltaDatas = ArrayList<NavDeltaData>()
    /**
     * Rebuilt after each milestone pass: milestone distance in metres, running consumption total
     * and per-milestone ideal value, used by vectorComputation2 with breaks as the x axis.
     */
    private var breaks = ArrayList<Double>()
    private var cumulatedCons = ArrayList<Double>()
    private var idealCons = ArrayList<Double>()

    /**
     * Value sent to listeners on each tick; starts at 30 and resetNavData returns it to 30.
     */
    private var suggestedConsFilter = 30.0
    /**
     * Running corrections for the gap between measured and modelled consumption, one for each
     * vehicle type.
     */
    private var consumptionCorrL100kmFilter = 0.0
    private var consumptionCorrWhKMFilter = 0.0
    private var consumptionCorrection = 0.0
    private var idealConsumption = 30.0
    private var dataFiltering = false
    /**
     * Gains per 100 ms tick: 0.01 closes about 63% of a step in roughly 100 ticks (10 s), 0.005 in
     * roughly 200 ticks (20 s).
     */
    private var kSuggestedConsFilter = 0.01
    private var kCorrectedConsFilter = 0.005
    /**
     * Non-null only while filtering runs; updateDrivingMode checks it to decide whether to re-seed
     * the actual consumption.
     */
    private var filterTimer: CountDownTimer? = null

    var drivingMode = DrivingMode.NORMAL
        private set

    internal var mListeners = ArrayList<Listener>()

    var isElectric = false
        private set


    companion object {

        /**
         * The only instance the companion hands out; null when the vehicle model is unsupported or
         * not yet set.
         */
        private var instance: SmartRangeManager? = null

        fun getInstance(): SmartRangeManager? {
            return instance
        }

        /**
         * A null id leaves everything unchanged. Any other id tears down the current instance
         * first, so its listeners and timer do not outlive it.
         */
        fun setVehicleModel(id: String?) {
            id?.let {
                Log.d("[DEBUG]","vehicle model id is $it")
                // Listeners are cleared before stopDataFiltering, so its stop notification reaches
                // nobody here.
                getInstance()?.mListeners?.clear()
                getInstance()?.stopDataFiltering()
                when(it) {
                    "gts_e5_plus_310", "primavera_elettrica_tft", "gts_300_supertech_hella", "gts_300_supertech" -> {
                        // A new instance is built even for the same id, so route data, filters and
                        // gain restart from their defaults.
                        instance = SmartRangeManager(it)
                    }
                    else -> {
                        instance = null

                    }
                }
            }
        }
        fun isSmartRangeEnabled() : Boolean {
            return getInstance() != null
        }

        /**
         * False when there is no instance.
         */
        fun isDataFiltering() : Boolean {
            return getInstance()?.dataFiltering ?: false
        }
    }

    init {
        Timber.d("vehicle id is $forVehicle")
        vehicleId = forVehicle

        // Only this id selects the electric model and parameter set.
        if (vehicleId == "primavera_elettrica_tft")
            isElectric = true

        if (isElectric) {
            aeroCoeff = rangeParamArrayElectric[0]
            frictionCoeff = rangeParamArrayElectric[1]
            mass = rangeParamArrayElectric[2]
            baseCons = rangeParamArrayElectric[3]
            thresholdSpeed = rangeParamArrayElectric[4]
        }
        else {
            aeroCoeff = rangeParamArray[0]
            frictionCoeff = rangeParamArray[1]
            mass = rangeParamArray[2]
            baseCons = rangeParamArray[3]
            thresholdSpeed = rangeParamArray[4]
        }

    }

    data class NavData(
        var altitudes: Double = 0.0,
        var latitude: Double = 0.0,
        var speedLimits: Double = 0.0,
        var longitude: Double = 0.0,
        var speedtraffic: Double = 0.0
    )

    data class NavDeltaData(
        var reducedDist: Double = 0.0,
        var reducedAlti: Double = 0.0,
        var reducedSpeed: Double = 0.0,
        var reducedTraffic: Double = 0.0,
        var slope: Double = 0.0,
        var cumulatedCons: Double = 0.0,
        var idealCons: Double = 0.0
    )



    fun addListener(listener: Listener) {
        mListeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        try {
            mListeners.remove(listener)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun removeAllListener() {
        try {
            mListeners.clear()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Replaces all route-derived data but leaves the live filter values alone;
     * recalculateSmartRange also re-seeds them.
     */
    fun saveRoute(route: Route)
    {
        updateNavData(route)
        if (isElectric) {
            updateNavDeltaDataElectric()
        } else {
            updateNavDeltaData()
        }
    }

    /**
     * Read as a per-hour rate: each 100 ms tick adds consLH × 0.1 / 3600 to the actual fuel total.
     */
    fun setVehicleLiveFuelCons(consLH: Double) {
        fuelConsLH = consLH
    }

    /**
     * Read as a per-hour rate: each tick adds consWH × 0.1 / 3600 to the actual electric total.
     */
    fun setVehicleLiveElectricCons(consWH: Double)
    {
        battery_power = consWH
    }

    /**
     * After rebuilding, the actual total is set to the modelled total at the current distance, so
     * the measured-minus-modelled gap restarts at zero.
     */
    fun recalculateSmartRange(route: Route)
    {
        saveRoute(route)
        reCalculateActualFuelConsLiters()
    }

    /**
     * Returns the running total at the last milestone, from whichever model built it. Trailing
     * points under 250 m past that milestone are not counted.
     */
    fun getTotalTripFuelCons() : Double {
        val size = navDeltaDatas.size
        if (size < 1)
            return 0.0
        val tot = navDeltaDatas[size-1].cumulatedCons
        return tot
    }

    private fun updateNavData(route: Route) {
        navDatas = ArrayList()
        updateNavDataFromRoute(route, NavData())
    }

    /**
     * One NavData is reused and copied per vertex. When a span lacks a speed, traffic speed or
     * altitude, the previous value carries forward.
     */
    private fun updateNavDataFromRoute(route: Route, navData: NavData) {
        for (section in route.sections) {
            for (span in section.spans) {
                val speedve = span.speedLimitInMetersPerSecond
                if (speedve != null) {
                    // Converts m/s to km/h; for example, 25 m/s becomes 90 km/h.
                    navData.speedLimits = speedve * 3.6
                }
                // If no span ever reports a traffic speed, this stays 0. The later min() then
                // yields 0, and the 30 km/h floor decides the speed.
                val speedT = span.trafficSpeed.trafficSpeedInMetersPerSecond
                if (speedT != null) {
                    navData.speedtraffic = speedT * 3.6
                }
	            for (coord in span.geometry.vertices) {
                    val altitude = coord.altitude
                    if (altitude != null) {
                        navData.altitudes = altitude
                    }
		            navData.longitude = (coord.longitude)
                    navData.latitude = (coord.latitude)
                    navDatas.add(navData.copy())
                }
            }
        }
    }

    /**
     * Builds the combustion milestones. Each consumption value is the segment length in km divided
     * by ideals, so ideals acts as distance per unit consumed.
     */
    private fun updateNavDeltaData() {
        navDeltaDatas = ArrayList()
        val navDeltaData = NavDeltaData()

        // Distance accumulated since the last milestone.
        var espilon = 0.0
        var totDist = 0.0

        for (i in navDatas.indices) {
            var dist = 0.0
            if (i != 0)
             dist = GeoCoordinates(navDatas!![i - 1].latitude, navDatas!![i - 1].longitude).distanceTo(
                GeoCoordinates(navDatas!![i].latitude, navDatas!![i].longitude)
            )
            espilon += dist
            if (espilon > 250) // route points are grouped into milestones more than 250 m apart
            {
                // Each milestone adds more than 250 m, so reducedDist strictly increases. This
                // keeps the slope denominator below above 250 m.
                totDist += espilon
                navDeltaData.reducedDist = totDist
                navDeltaData.reducedAlti = navDatas!![i].altitudes
                navDeltaData.reducedSpeed = navDatas!![i].speedLimits
                navDeltaData.reducedTraffic = navDatas!![i].speedtraffic

                // Copy is needed because navDeltaData is reused; without it, every list entry
                // would alias one object.
                navDeltaDatas.add(navDeltaData.copy())
                espilon = 0.0
            }
        }

        var totalCons = 0.0
        for (i in navDeltaDatas!!.indices) {
            var slopes = 0.0
            var ideals = 0.0
            if (i == 0)
            {
                val w: Double = 1000.0
                // First milestone: the gain is applied before the 30 km/h floor, with no threshold
                // logic. For example, limit 50 and traffic 40 in ECO give max(40 × 0.8, 30) = 32.
                val speed = max(min(navDeltaDatas!![i].reducedSpeed, navDeltaDatas!![i].reducedTraffic) * gainLevel, 30.0)
                // Force in newtons with speed converted to m/s. The grade term is multiplied by
                // zero because the first milestone has no predecessor to take a slope from.
                val rj_vel = frictionCoeff * 9.81 * mass + aeroCoeff * 1.22 * (speed/3.6) * (speed/3.6) / 2 + mass * 0.0 * 9.81
                val rj_power = max(0.0, rj_vel) * speed/3.6
                // At 36 km/h (10 m/s): force ≈ 67.69 + 33.55 = 101.24 N, power ≈ 1012 W, and
                // efficiency interpolates to 3.42. That gives ideals = 36 / (1.012 × 1.36 / 3.42 +
                // 0.55) ≈ 37.8.
                ideals = speed /(rj_power/w*1.36/(vectorComputation(speed, efficiencyArray, speedArray)) + baseCons)
                // The first milestone is charged for the whole distance from the route start.
                totalCons += (navDeltaDatas!![i].reducedDist)/w/ideals                          //Integrated suggested consumption
            }
            else {
                val w: Double = 1000.0
                // Rise over run, both in metres, so 5 m over 500 m gives 0.01.
                slopes = (navDeltaDatas!![i].reducedAlti - navDeltaDatas!![i - 1].reducedAlti) /
                        (navDeltaDatas!![i].reducedDist - navDeltaDatas!![i - 1].reducedDist)
                // The gain is not applied here; speedRecal applies it only above thresholdSpeed.
                val speed = max(min(navDeltaDatas.get(i).reducedSpeed, navDeltaDatas.get(i).reducedTraffic), 30.0)
                // Above the threshold, speed is scaled by the gain but not below the threshold.
                // With threshold 48 in ECO, 100 becomes 80 and 50 becomes 48; 40 stays 40.
                val speedRecal = if (speed > thresholdSpeed) {
                    val newSpeed = speed * gainLevel
                    if (newSpeed < thresholdSpeed)
                        thresholdSpeed
                    else
                        newSpeed
                } else
                    speed
                // Adds the grade force mass × slope × 9.81. Downhill it can go negative, and the
                // next line clamps power at zero so only baseCons remains.
                val rj_vel = frictionCoeff * 9.81 * mass + aeroCoeff * 1.22 * (speedRecal/3.6) * (speedRecal/3.6) / 2 + mass * slopes * 9.81
                val rj_power = max(0.0, rj_vel) * speedRecal / 3.6
                // speedRecal falls below the threshold only when the raw speed was already at or
                // under it. Those milestones are divided by max(0.93, gain): 0.93 in ECO, 1.0 in
                // NORMAL, 1.2 in SPORT.
                ideals = if (speedRecal < thresholdSpeed)
                          speedRecal /(rj_power/w*1.36/(vectorComputation(speedRecal, efficiencyArray, speedArray)) + baseCons) / max(0.93, gainLevel)
                          else
                          speedRecal /(rj_power/w*1.36/(vectorComputation(speedRecal, efficiencyArray, speedArray)) + baseCons)

                // Charges only the distance since the previous milestone.
                totalCons += ((navDeltaDatas!![i].reducedDist) - (navDeltaDatas!![i - 1].reducedDist))/w/ideals   //Integrated suggested consumption
            }

            // Slope stays 0 for the first milestone.
            navDeltaDatas!![i].slope = slopes
            navDeltaDatas!![i].cumulatedCons = totalCons
            navDeltaDatas!![i].idealCons     = ideals
        }
        // Update kpi
        breaks        = ArrayList(navDeltaDatas.map{ it.reducedDist})
        cumulatedCons = ArrayList(navDeltaDatas.map{ it.cumulatedCons})
        idealCons     = ArrayList(navDeltaDatas.map{ it.idealCons})
    }

    /**
     * Same milestone grouping as updateNavDeltaData. Here ideals is consumption per km, so it is
     * multiplied by the segment km instead of divided into it.
     */
    private fun updateNavDeltaDataElectric() {
        navDeltaDatas = ArrayList()
        val navDeltaData = NavDeltaData()

        var espilon = 0.0
        var totDist = 0.0

        for (i in navDatas.indices) {
            var dist = 0.0
            if (i != 0)
             	dist = GeoCoordinates(navDatas!![i - 1].latitude, navDatas!![i - 1].longitude).distanceTo(
               	 GeoCoordinates(navDatas!![i].latitude, navDatas!![i].longitude))

            espilon += dist
            if (espilon > 250) // route points are grouped into milestones more than 250 m apart
            {
                totDist += espilon
                navDeltaData.reducedDist = totDist
                navDeltaData.reducedAlti = navDatas!![i].altitudes
                navDeltaData.reducedSpeed = navDatas!![i].speedLimits
                navDeltaData.reducedTraffic = navDatas!![i].speedtraffic

                navDeltaDatas.add(navDeltaData.copy())
                espilon = 0.0
            }
        }
        var totalCons = 0.0
        for (i in navDeltaDatas!!.indices) {
            var slopes = 0.0
            var ideals = 0.0
            if (i == 0)
            {
                val w: Double = 1000.0
                // Always 70, so the first electric milestone is modelled at 70 km/h or more, not
                // 30.
                val speedRecal = getMaxSpeedForVehicle()
                val speed = max(min(navDeltaDatas!![i].reducedSpeed, navDeltaDatas!![i].reducedTraffic) * gainLevel, speedRecal)

                val rj_vel = frictionCoeff * 9.81 * mass + aeroCoeff * 1.22 * (speed/3.6) * (speed/3.6) / 2 + mass * 0.0 * 9.81
                val rj_power = max(0.0, rj_vel) * speed / 3.6
                // The hourly rate (power in kW over efficiency, plus baseCons) divided by speed
                // gives consumption per km after the ×1000.
                ideals = (rj_power/w/(vectorComputation(speed, efficiencyArrayElectric, speedArrayElectric)) + baseCons)/speed*w
                totalCons += (navDeltaDatas!![i].reducedDist)/w*ideals                          //Integrated suggested consumption
            }
            else {
                val w: Double = 1000.0
                slopes = (navDeltaDatas!![i].reducedAlti - navDeltaDatas!![i - 1].reducedAlti) /
                        (navDeltaDatas!![i].reducedDist  - navDeltaDatas!![i - 1].reducedDist)

                // The 30 km/h floor equals the electric thresholdSpeed of 30.
                val speed = max(min(navDeltaDatas.get(i).reducedSpeed, navDeltaDatas.get(i).reducedTraffic), 30.0)

                val speedRecal = if (speed > thresholdSpeed) {
                    val newSpeed = speed * gainLevel
                    if (newSpeed < thresholdSpeed)
                        thresholdSpeed
                    else
                        newSpeed
                }
                else
                    speed

                val rj_vel   = frictionCoeff * 9.81 * mass + aeroCoeff * 1.22 * (speedRecal/3.6) * (speedRecal/3.6) / 2 + mass * slopes * 9.81
                val rj_power = max(0.0, rj_vel) * speedRecal / 3.6
                ideals = if (speedRecal < thresholdSpeed)
                            (rj_power/w/(vectorComputation(speedRecal, efficiencyArrayElectric, speedArrayElectric)) + baseCons)/speedRecal*w/max(0.93,gainLevel)
                         else
                            (rj_power/w/(vectorComputation(speedRecal, efficiencyArrayElectric, speedArrayElectric)) + baseCons)/speedRecal*w
                // Segment km times consumption per km.
                var consdD = (navDeltaDatas!![i].reducedDist - navDeltaDatas!![i - 1].reducedDist)/w*ideals   //Integrated suggested consumption
                totalCons +=  consdD
                Timber.d("CONSUMP: "+ consdD + "; SPEED  " + speedRecal + " ; SLOPE " + slopes + " ; AVG CONS " + totalCons + " Reduced Distance: " + navDeltaDatas!![i].reducedDist)
            }

            navDeltaDatas!![i].slope = slopes
            navDeltaDatas!![i].cumulatedCons = totalCons
            navDeltaDatas!![i].idealCons     = ideals
        }
        // Update kpi
        breaks        = ArrayList(navDeltaDatas.map{ it.reducedDist})
        cumulatedCons = ArrayList(navDeltaDatas.map{ it.cumulatedCons})
        idealCons     = ArrayList(navDeltaDatas.map{ it.idealCons})
    }

    /**
     * Returns 70 for every vehicle id.
     */
    private fun getMaxSpeedForVehicle(): Double
    {
        var maxspeed = 70.0
        if(vehicleId  == "primavera_elettrica_tft") {
        }
        return maxspeed
    }

    /**
     * Piecewise-linear lookup of currentVector at currentValue over brkPoint; both arrays must be
     * non-empty and the same length. For example, 36 over breakpoints 30/40 with values 3.3/3.5
     * gives 3.42.
     */
    private fun vectorComputation(currentValue: Double, currentVector: DoubleArray, brkPoint: IntArray): Double {
        var value = currentValue

        val len = brkPoint.size - 1

        // Clamps the lookup point to the first and last breakpoints, so speeds outside the table
        // return the end values.
        if (brkPoint[len] <= value) {
            value = brkPoint[len].toDouble()
        } else if (brkPoint[0] >= value) {
            value = brkPoint[0].toDouble()
        }

        val cv = DoubleArray(2)
        var i: Int
        var j: Int = 0
        i = 0

        val len2 = brkPoint.size

        var minV = 9999.0
        var index = 0
        // Searches the unclamped currentValue for the nearest breakpoint. Because of <=, a tie
        // picks the later index.
        while (i <= len2 - 1) {
            //searching for the nearest element and its index in the array
            if (Math.abs(brkPoint[i].toDouble() - currentValue) <= minV) {
                minV = Math.abs(brkPoint[i] - currentValue).toDouble()
                index = i
            }
            ++i
        }
        val currValue = brkPoint[index]
        i = index
        j = index
        // If the nearest breakpoint lies above the point, the lower neighbour becomes i; if below,
        // the upper becomes j; on an exact hit, i equals j.
        if (currValue - value > 0) {
            i--
        } else if (currValue - value < 0) {
            j++
        }
        if (i < 0) {
            i = 0
        }
        if (j > brkPoint.size - 1) {
            j = brkPoint.size - 1
        }
        cv[0] = currentVector[i]
        cv[1] = currentVector[j]
        // Zero slope when i equals j, so the breakpoint's own value is returned.
        val slope = if (Math.abs(brkPoint[j] - brkPoint[i]) <= 0.1) 0.0 else (cv[1] - cv[0]) / (brkPoint[j] - brkPoint[i])
        val distLatt = value - brkPoint[i]
        val distPatt = brkPoint[j] - value
        // Both branches lie on the same line between the two breakpoints; results below zero are
        // clamped to 0.
        if (distLatt >= distPatt) {
            val att = cv[1] - slope * (distPatt)
            return if (att < 0) 0.0 else att
        } else {
            val patt = cv[0] + slope * distLatt
            return if (patt < 0) 0.0 else patt
        }
    }

    //Vector Computation finding nearest value interpolation
    private fun vectorComputation2(currentValue: Double, currentVector: ArrayList<Double>, currentVector2: ArrayList<Double>, brkPoint: ArrayList<Double>): DoubleArray {
        // Interpolates two value lists at once over ArrayList breakpoints and returns them as
        // [first, second]. An empty list yields [0.0, 0.0]; a single breakpoint yields that
        // entry's values.
        var value = currentValue
        var len = 0
        len = brkPoint!!.size

        if (len > 0) {
            if (brkPoint!![len - 1] <= value)
                value = brkPoint!![len - 1]
            else if (brkPoint!![0] >= value)
                value = brkPoint!![0]

        }
        val cv = DoubleArray(2)
        val cv2 = DoubleArray(2)
        var i = 0
        var j: Int = 0
        i = 0

        if (brkPoint!!.size > 0) {
            len = brkPoint!!.size

            var minV = 9999.0
            var index = 0
            // Stops before the last breakpoint. A point beyond the second-last then moves j up to
            // the last one, and the result is still correct.
            while (i <= len - 2) {
                //searching for the nearest element and its index in the array
                if (Math.abs(brkPoint!![i] - value) <= minV) {
                    minV = Math.abs(brkPoint!![i] - value).toDouble()
                    index = i
                }
                ++i
            }
            val currValue = brkPoint!![index]
            i = index
            j = index
            if (currValue - value > 0) {
                i--
            } else if (currValue - value < 0) {
                j++
            }
        } else {
            i = 0
            j = 0
        }
        if (i < 0) {
            i = 0
        }
        // With an empty list j becomes -1 here, and the next check resets it to 0.
        if (j > brkPoint!!.size - 1) {
            j = brkPoint!!.size - 1
        }
        if (j < 0) {
            j = 0
        }
        // The size guards turn missing entries into 0.0, which is how an empty route gives zeros.
        cv[0] = if (currentVector!!.size > i) currentVector!![i] else 0.0
        cv[1] = if (currentVector!!.size > j) currentVector!![j] else 0.0
        cv2[0] = if (currentVector2!!.size > i) currentVector2!![i] else 0.0
        cv2[1] = if (currentVector2!!.size > j) currentVector2!![j] else 0.0
        val brkptj =if (brkPoint!!.size > j) brkPoint!![j] else 0.0
        val brkpti =if (brkPoint!!.size > i) brkPoint!![i] else 0.0
        val slope = if (Math.abs(brkptj - brkpti) <= 0.1) 0.0 else (cv[1] - cv[0]) / (brkptj - brkpti)
        val slope2 = if (Math.abs(brkptj - brkpti) <= 0.1) 0.0 else (cv2[1] - cv2[0]) / (brkptj - brkpti)

        val distLatt = value - brkpti
        val distPatt = brkptj - value
        if (distLatt >= distPatt) {
            var att = cv[1] - slope * (distPatt)
            var att2 = cv2[1] - slope2 * (distPatt)
            if (att < 0) att = 0.0
            if (att2 < 0) att2 = 0.0
            return doubleArrayOf(att,att2)

        } else {
            var patt = cv[0] + slope * distLatt
            var patt2 = cv2[0] + slope2 * distLatt
            if (patt < 0) patt = 0.0
            if (patt2 < 0) patt2 = 0.0
            return doubleArrayOf(patt,patt2)
        }

    }

    /**
     * Clears route data and live totals and filters, but keeps gainLevel, drivingMode,
     * battery_power, the last estimated and ideal values, and any running timer.
     */
    fun resetNavData() {
        Log.d("[DEBUG]", "[SmartRange]: reset")
        navDatas.clear()
        navDeltaDatas.clear()
        breaks.clear()
        cumulatedCons.clear()
        idealCons.clear()

        fuelConsLH = 0.0
        actualDist = 0.0
        actualFuelConsLiters = 0.0
        suggestedConsFilter = 30.0
        consumptionCorrL100kmFilter = 0.0
        actualElectricConsumption = 0.0
        consumptionCorrWhKMFilter = 0.0
    }

    /**
     * Calling this while already filtering does nothing.
     */
    fun startDataFiltering() {
        if (!dataFiltering) {
            Log.d("[DEBUG]", "[SmartRange]: start data filtering")
            // Only the fuel total is zeroed; the electric total keeps its previous value.
            actualFuelConsLiters = 0.0
            filterTimer?.let {
                it.cancel()
                filterTimer = null
            }
            dataFiltering = true
            // Long.MAX_VALUE makes the countdown effectively endless, with onTick firing every 100
            // ms. Each tick's 0.1 s matches the integration step in the filters.
            filterTimer = object : CountDownTimer(Long.MAX_VALUE, 100) {
                override fun onTick(millisUntilFinished: Long) {
                    if (isElectric) {
                        filterDataElectric()
                    }
                    else {
                        filterData()
                    }
                }

                override fun onFinish() {
                }
            }
            filterTimer?.start()
        }
    }

    /**
     * Safe to call when not filtering. Listeners always get running = false with value 0.0.
     */
    fun stopDataFiltering() {
        Timber.d("[SmartRange]: stop data filtering")
        filterTimer?.let {
            it.cancel()
            filterTimer = null
        }
        dataFiltering = false
        for (l in mListeners)
        {
            l.onSmartRangeDataFiltering(false, 0.0)
        }
    }

    private fun  filterData() {
        // Adds the fuel used in one 100 ms tick at the current per-hour rate.
        actualFuelConsLiters += fuelConsLH*0.1/3600
        calculateActualDistance()
        // Where actualDist lies before the first milestone, it is clamped to it and takes the
        // first milestone's total.
        val tmp = vectorComputation2(actualDist, cumulatedCons, idealCons, breaks)          // Estimated and ideal consumption at the actual distance
        estimatedConsumption = tmp[0]
        idealConsumption = tmp[1]
        // Filter

        consumptionCorrL100kmFilter = consumptionCorrL100kmFilter*(1-kCorrectedConsFilter) + (actualFuelConsLiters-estimatedConsumption)*100.0/10*kCorrectedConsFilter
        // The line above filters ten times the gap between actual and modelled totals into a
        // correction. This line moves the suggestion 1% toward 100 / max(1, max(100/ideal − corr,
        // 0.72 × 100/ideal)). With ideal 40 and corr 0.2: 100/2.3 ≈ 43.5, so 30 becomes about
        // 30.13.
        suggestedConsFilter = suggestedConsFilter*(1-kSuggestedConsFilter)      +
                kSuggestedConsFilter*(100.0/max(1.0,
            max(
                100.0/idealConsumption-consumptionCorrL100kmFilter,100.0/idealConsumption*0.72)))

        Timber.d("ACTUAL CONS == $actualFuelConsLiters ESTIMATED CONS == $estimatedConsumption) Ideal CONS == $idealConsumption) Suggested CONS == $suggestedConsFilter ")
        Timber.d("NAVIDIST == $actualDist DETA CONS == ${actualFuelConsLiters - estimatedConsumption}")

        //Notify listeners
        for (l in mListeners)
        {
            l.onSmartRangeDataFiltering(true, suggestedConsFilter)
        }

    }

    private fun  filterDataElectric() {
        // Adds the energy used in one 100 ms tick at the current per-hour rate.
        actualElectricConsumption += battery_power*0.1/3600           // Wh consumption
        calculateActualDistance()
        val tmp = vectorComputation2(actualDist, cumulatedCons, idealCons, breaks)          // Estimated and ideal consumption at the actual distance
        estimatedConsumption = tmp[0]
        idealConsumption = tmp[1]
        // Filter

        consumptionCorrWhKMFilter = consumptionCorrWhKMFilter*(1-kCorrectedConsFilter) + kCorrectedConsFilter*min(10.0,(actualElectricConsumption - estimatedConsumption)/10)
        // The correction above adds at most 1.0 per tick to its input because of min(10, …). This
        // moves the suggestion 1% toward max(ideal − corr, 0.72 × ideal); with ideal 50 and corr 2
        // the target is 48.
        suggestedConsFilter = suggestedConsFilter*(1-kSuggestedConsFilter) + kSuggestedConsFilter*
                                                        max(idealConsumption-consumptionCorrWhKMFilter ,idealConsumption*0.72)

        Timber.d("ACTUAL CONS == $actualElectricConsumption ESTIMATED CONS == $estimatedConsumption) Ideal CONS == $idealConsumption) Suggested CONS == $suggestedConsFilter ")
        Timber.d("NAVIDIST == $actualDist DETA CONS == ${actualElectricConsumption - estimatedConsumption}")

        //Notify listeners
        for (l in mListeners)
        {
            l.onSmartRangeDataFiltering(true, suggestedConsFilter)
        }

    }

    /**
     * Distance covered equals route length minus distance left. Without a current route,
     * actualDist keeps its last value.
     */
    private fun calculateActualDistance() {
        val route =   NavigatorMap.sharedInstance.currentRoute
        route?.let{
            Timber.d( "Route Length: " + it.lengthInMeters.toDouble() )
            val distExplored = NavigatorMap.sharedInstance.tripDistanceLeftInMeters
            Timber.d("Final distance left: $distExplored")
            actualDist = (it.lengthInMeters.toDouble() - distExplored)
            Timber.d("Actual distance: $actualDist");
        }
    }

    /**
     * drivingMode is always stored. Milestones are rebuilt, listeners told and the actual total
     * re-seeded only when the gain changes and a route is loaded.
     */
    fun updateDrivingMode(mode:DrivingMode)
    {
        drivingMode = mode
        val gainLevelLatest = when(drivingMode) {
            DrivingMode.SPORT -> {
                1.2
            }
            DrivingMode.NORMAL -> {
                1.0
            }
            DrivingMode.ECO -> {
                0.8
            }
        }

        if (gainLevel != gainLevelLatest)
        {
            gainLevel = gainLevelLatest

            //update nav delta data
            if (navDeltaDatas.size > 0)
            {
                Timber.d("gain level is updated")

                if (isElectric) {
                    updateNavDeltaDataElectric()
                }
                else
                {
                    updateNavDeltaData()
                }

                //notify
                for (l in mListeners)
                {
                    l.onDrivingModeUpdated(drivingMode)
                }

                // Re-seeding only while filtering keeps the correction filters from seeing a jump
                // caused by the new model.
                if (filterTimer != null)
                {
                    reCalculateActualFuelConsLiters()
                }
            }
        }
    }

    /**
     * Both totals become the modelled total at actualDist, whichever vehicle type is active, so
     * the next filter tick sees a zero gap.
     */
    fun reCalculateActualFuelConsLiters() {
        val tmp = vectorComputation2(actualDist, cumulatedCons, idealCons, breaks)          // Estimated consumption at the actual distance
        actualFuelConsLiters = tmp[0]
        actualElectricConsumption = tmp[0]
    }

}
