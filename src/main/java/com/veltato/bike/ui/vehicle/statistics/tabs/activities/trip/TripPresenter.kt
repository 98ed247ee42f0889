/*
 * Loads one recorded trip and shows it in the fragment as a red route on the map plus a list of
 * labelled summary values. The flow is onMapReady, then loadData, then a coroutine in uiScope that
 * does its work on the IO dispatcher. That work gets the trip detail (fetched once and cached),
 * builds the polyline and its camera bounds from the position samples, derives averages from the
 * Activity record and the data samples, and formats them in the user's units. It then switches
 * back to uiScope's context to draw the items and the map, and finally calls view.onDataLoaded.
 */
package com.veltato.bike.ui.vehicle.statistics.tabs.activities.trip

import android.graphics.Color
import android.util.Log
import com.elnobex.utils.date.XRDateUtils
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolylineOptions
import com.veltato.bike.R
import com.veltato.bike.base.BaseFragmentPresenter
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.VehicleDataVespaElettrica
import com.veltato.bike.data.vehicle.RPMUnit
import com.veltato.bike.data.vehicle.VespaFamily
import com.veltato.bike.data.vehicle.trip.TripData
import com.veltato.bike.database.entities.Activity
import java.text.DecimalFormat
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The presenter is bound to a single fragment and a single Activity row for its whole life, so
 * every loadData call describes the same trip.
 */
class TripPresenter(private val view: TripFragment, private val activity: Activity) : BaseFragmentPresenter() {

    private val TAG: String = "TripPresenter"

    /**
     * Gives one decimal place, e.g. 12.34 becomes "12.3"; digits0Format below rounds to a whole
     * number, e.g. 27.6 becomes "28".
     */
    val digits1Format = DecimalFormat("0.0")
    val digits0Format = DecimalFormat("0")

    /**
     * Starts out null and is filled by the first loadData, so later calls reuse the same TripData
     * instead of asking DataManager again.
     */
    private var mTripDetail: TripData? = null

    init {
        // Registers uiScope as an observer of the fragment's lifecycle, so the scope gets the
        // fragment's lifecycle events; the coroutine in loadData is launched in this scope.
        view.lifecycle.addObserver(uiScope)
    }

    /**
     * Loading waits for the map because the result includes a polyline and camera bounds to draw
     * on it.
     */
    fun onMapReady() {
        loadData()
    }

    fun loadData() {
        Log.d(TAG, "loadData")

        uiScope.launch {
            withContext(Dispatchers.IO) {
                // Returns the cached detail if there is one, otherwise loads it for this activity
                // and caches it.
                val tripDetail = mTripDetail ?: DataManager.vehicleDataManager.loadTripDetail(activity)
                mTripDetail = tripDetail

                // The when that builds the items has no else branch, so any model added to
                // VespaModel must be put into one of its branches for this to compile.
                val vehicleModel = VespaFamily.VespaModel.fromVehicleModel(tripDetail.vehicleModel)
                var maxAltitude = 0.0
                var minAltitude = 0.0
                // The route is drawn 20 px wide in red, and each segment follows the earth's
                // curvature.
                val polylineOptions: PolylineOptions = PolylineOptions()
                    .width(20f)
                    .color(Color.RED)
                    .geodesic(true)

                val boundsBuilder = LatLngBounds.Builder()

                val interpolatedPositionSamplingList = tripDetail.interpolatedPositionSamplingList
                if (interpolatedPositionSamplingList != null) {
                    // Both extremes are seeded from the first sample rather than 0, so a trip that
                    // stays above or below zero gets its real range; an empty list leaves both at
                    // 0.
                    maxAltitude = interpolatedPositionSamplingList.firstOrNull()?.altitude ?: 0.0
                    minAltitude = interpolatedPositionSamplingList.firstOrNull()?.altitude ?: 0.0
                    for (sampling in interpolatedPositionSamplingList) {
                        val latLng = LatLng(sampling.latitude, sampling.longitude)
                        // Every sample adds to both the camera bounds and the route, so the bounds
                        // always cover the whole drawn line.
                        boundsBuilder.include(latLng)
                        polylineOptions.add(latLng)
                        if (sampling.altitude > maxAltitude) {
                            maxAltitude = sampling.altitude
                        }
                        if (sampling.altitude < minAltitude) {
                            minAltitude = sampling.altitude
                        }
                    }
                }

                // Time in milliseconds from the activity start; when endTimestamp is null, the
                // last update time is used as the end.
                val duration: Long = (activity.endTimestamp ?: activity.updateTimestamp) - activity.timestamp
                val distance: Double = activity.updatedValue
                // Distance divided by the elapsed time in hours, e.g. 10 over 1 800 000 ms (0.5 h)
                // gives 20. A zero or negative duration yields 0 instead of dividing by zero.
                val avgSpeed: Double = if (duration > 0) distance / (duration / (1000.0 * 3600.0)) else 0.0

                val energyConsumed: Double = activity.tripEnergyCons
                val energyRecovered: Double = activity.tripRecoveredEnergy
                val avgEnergyConsumption: Double = activity.avgTripEnergyConsumption
                val avgFuelConsumption: Double = activity.avgTripFuelConsumption
                // The consumed energy as a share of the battery capacity, scaled by 102 and capped
                // at 100, e.g. using half the capacity gives 51.0 and using all of it gives 100.0.
                val avgTotalPowerConsumptionPerc = Math.min(100.0, 102 * (activity.tripEnergyCons / VehicleDataVespaElettrica.BATTERY_CAPACITY_WH))
                val tripEvaluation: Double = activity.ecoLevelTrip
                val tractionControlEvents: Int? = activity.tractionControlCounter

                var avgGas = 0.0
                var avgPower = 0.0
                var avgRpm = 0.0

                // The means are the plain sum over samples divided by their count; a null or empty
                // list leaves gas, power and rpm at 0.
                val dataSamplingList = tripDetail.dataSamplingList
                if (dataSamplingList != null) {
                    for (dataSampling in dataSamplingList) {
                        avgGas += dataSampling.gas
                        avgPower += dataSampling.power
                        avgRpm += dataSampling.rpm
                        val traction = dataSampling.traction
                    }
                    // Checking the size avoids 0/0, which would give NaN and make roundToInt below
                    // throw.
                    if (dataSamplingList.size > 0) {
                        avgGas /= dataSamplingList.size.toDouble()
                        avgPower /= dataSamplingList.size.toDouble()
                        avgRpm /= dataSamplingList.size.toDouble()
                    }
                }

                Log.d(TAG, "TRIP stats: duration: $duration, distance: $distance, avgSpeed: $avgSpeed, " +
                        "energyConsumed: $energyConsumed, energyRecovered: $energyRecovered, avgGasOpening: $avgGas, " +
                        "avgEnergyConsumption: $avgEnergyConsumption, avgPower: $avgPower")

                val vehicleDataManager = DataManager.vehicleDataManager
                // Integer division drops the part below one second, e.g. 1 999 ms becomes 1 s.
                val duration_s = duration / 1000

                // format
                val uiDuration = XRDateUtils.convertSecondsToHHMMSS(duration_s)
                // The distance is taken straight from the Activity, not summed from the position
                // samples, and shown in the user's chosen unit.
                val uiDistance = digits1Format.format(vehicleDataManager.distanceFromMetricToCurrentUnit(activity.updatedValue)) +
                        " " + vehicleDataManager.distanceUnit.symbol
                val uiAvgSpeed = digits0Format.format(vehicleDataManager.speedFromMetricToCurrentUnit(avgSpeed)) +
                        " " + vehicleDataManager.speedUnit.symbol
                val uiConsumedEnergy = digits1Format.format(energyConsumed) + " Wh"
                val uiRecoveredEnergy = digits1Format.format(energyRecovered) + " Wh"
                // Rounded to a whole percent, e.g. 42.6 is shown as "43%".
                val uiAvgGas = avgGas.roundToInt().toString() + "%"
                val uiAvgTotalPowerConsumptionPerc = digits1Format.format(avgTotalPowerConsumptionPerc) + "%"
                val uiAvgConsumption = digits1Format.format(vehicleDataManager.energyConsumptionFromMetricToCurrentUnit(avgEnergyConsumption)) +
                        " " + vehicleDataManager.energyConsumptionUnit.symbol
                val uiFuelConsumption = digits1Format.format(vehicleDataManager.fuelConsumptionFromMetricToCurrentUnit(avgFuelConsumption)) +
                        " " + vehicleDataManager.fuelConsumptionUnit.symbol
                // Dividing by 1000 turns the sample power into kilowatts, e.g. 2 460 is shown as
                // "2.5 kW".
                val uiAvgPower = digits1Format.format(avgPower / 1000) + " kW"
                val uiAvgRpm = digits0Format.format(avgRpm) + " " + RPMUnit.METRIC.symbol

                // The list order is the order handed to drawItems. Electric models get
                // energy-based items. The GTS/GTV 300, the HELLA variants and PRIMAVERA_TFT get
                // fuel, rpm, traction-control count and evaluation. GTS_125_SUPERTECH gets the
                // same items without traction control. SPORT and PRIMAVERA_LCD match that list but
                // put rpm before gas.
                val items: ArrayList<TripFragment.Item> = when (vehicleModel) {
                    VespaFamily.VespaModel.ELETTRICA, VespaFamily.VespaModel.ELETTRICA_TFT, VespaFamily.VespaModel.ELETTRICA_LCD -> {
                        arrayListOf(
                                TripFragment.Item(view.getString(R.string.trip_detail_duration), uiDuration, R.drawable.ic_trip_time),
                                TripFragment.Item(view.getString(R.string.trip_detail_distance), uiDistance, R.drawable.ic_trip_distance),
                                TripFragment.Item(view.getString(R.string.trip_detail_avg_speed), uiAvgSpeed, R.drawable.ic_trip_avg_speed),
                                TripFragment.Item(view.getString(R.string.trip_detail_consumed_energy), uiConsumedEnergy, R.drawable.ic_trip_energy_cons),
                                TripFragment.Item(view.getString(R.string.trip_detail_recovered_energy), uiRecoveredEnergy, R.drawable.ic_trip_energy_recovered),
                                TripFragment.Item(view.getString(R.string.trip_detail_avg_gas_opening), uiAvgGas, R.drawable.ic_trip_avg_gas),
                                TripFragment.Item(view.getString(R.string.trip_detail_battery_percentage_consumption), uiAvgTotalPowerConsumptionPerc, R.drawable.ic_trip_battery_cons),
                                TripFragment.Item(view.getString(R.string.trip_detail_avg_consumption), uiAvgConsumption, R.drawable.ic_trip_avg_consumption),
                                TripFragment.Item(view.getString(R.string.trip_detail_avg_power), uiAvgPower, R.drawable.ic_trip_avg_power)
                        )
                    }
                    VespaFamily.VespaModel.GTS_300, VespaFamily.VespaModel.GTS_300_SUPERTECH, VespaFamily.VespaModel.GTS_300_HELLA, VespaFamily.VespaModel.GTS_300_SUPERTECH_HELLA,
                    VespaFamily.VespaModel.GTV_300_HELLA,
                    VespaFamily.VespaModel.GTS_125_HELLA, VespaFamily.VespaModel.GTS_125_SUPERTECH_HELLA,
                    VespaFamily.VespaModel.PRIMAVERA_TFT -> {
                        arrayListOf(
                                TripFragment.Item(view.getString(R.string.trip_detail_duration), uiDuration, R.drawable.ic_trip_time),
                                TripFragment.Item(view.getString(R.string.trip_detail_distance), uiDistance, R.drawable.ic_trip_distance),
                                TripFragment.Item(view.getString(R.string.trip_detail_avg_speed), uiAvgSpeed, R.drawable.ic_trip_avg_speed),
                                TripFragment.Item(view.getString(R.string.trip_detail_avg_consumption), uiFuelConsumption, R.drawable.ic_trip_avg_consumption),
                                TripFragment.Item(view.getString(R.string.trip_detail_avg_gas_opening), uiAvgGas, R.drawable.ic_trip_avg_gas),
                                TripFragment.Item(view.getString(R.string.trip_detail_avg_rpm), uiAvgRpm, R.drawable.ic_trip_avg_rpm),
                                TripFragment.Item(view.getString(R.string.trip_detail_traction_control), (tractionControlEvents ?: 0).toString(), R.drawable.ic_trip_traction_num),
                                TripFragment.Item(view.getString(R.string.trip_detail_trip_evaluation), getTripEvaluation(tripEvaluation), R.drawable.ic_trip_evaluation)
                        )
                    }
                    VespaFamily.VespaModel.GTS_125_SUPERTECH -> {
                        arrayListOf(
                                TripFragment.Item(view.getString(R.string.trip_detail_duration), uiDuration, R.drawable.ic_trip_time),
                                TripFragment.Item(view.getString(R.string.trip_detail_distance), uiDistance, R.drawable.ic_trip_distance),
                                TripFragment.Item(view.getString(R.string.trip_detail_avg_speed), uiAvgSpeed, R.drawable.ic_trip_avg_speed),
                                TripFragment.Item(view.getString(R.string.trip_detail_avg_consumption), uiFuelConsumption, R.drawable.ic_trip_avg_consumption),
                                TripFragment.Item(view.getString(R.string.trip_detail_avg_gas_opening), uiAvgGas, R.drawable.ic_trip_avg_gas),
                                TripFragment.Item(view.getString(R.string.trip_detail_avg_rpm), uiAvgRpm, R.drawable.ic_trip_avg_rpm),
                                TripFragment.Item(view.getString(R.string.trip_detail_trip_evaluation), getTripEvaluation(tripEvaluation), R.drawable.ic_trip_evaluation)
                        )
                    }
                    VespaFamily.VespaModel.SPORT, VespaFamily.VespaModel.PRIMAVERA_LCD -> {
                        arrayListOf(
                                TripFragment.Item(view.getString(R.string.trip_detail_duration), uiDuration, R.drawable.ic_trip_time),
                                TripFragment.Item(view.getString(R.string.trip_detail_distance), uiDistance, R.drawable.ic_trip_distance),
                                TripFragment.Item(view.getString(R.string.trip_detail_avg_speed), uiAvgSpeed, R.drawable.ic_trip_avg_speed),
                                TripFragment.Item(view.getString(R.string.trip_detail_avg_consumption), uiFuelConsumption, R.drawable.ic_trip_avg_consumption),
                                TripFragment.Item(view.getString(R.string.trip_detail_avg_rpm), uiAvgRpm, R.drawable.ic_trip_avg_rpm),
                                TripFragment.Item(view.getString(R.string.trip_detail_avg_gas_opening), uiAvgGas, R.drawable.ic_trip_avg_gas),
                                TripFragment.Item(view.getString(R.string.trip_detail_trip_evaluation), getTripEvaluation(tripEvaluation), R.drawable.ic_trip_evaluation)
                        )
                    }
                }

                // Everything above runs on the IO dispatcher, so the calls that touch the view are
                // moved onto uiScope's context.
                withContext(uiScope.coroutineContext) {
                    view.drawItems(items)

                    // At least two points are needed for a line. The check also keeps
                    // boundsBuilder.build() from running with no points, which throws
                    // IllegalStateException. With zero or one sample, only the no-data label is
                    // shown.
                    if ((tripDetail.interpolatedPositionSamplingList?.size ?: 0) > 1) {
                        val bounds = boundsBuilder.build()
                        view.drawMapPolyline(polylineOptions, bounds)
                        view.showNoDataLabel(false)
                    } else {
                        view.showNoDataLabel(true)
                    }
                }
            }

            // Runs only after the IO block has finished, with or without map data, so the fragment
            // is told once per loadData that loading is complete.
            view.onDataLoaded()
        }
    }

    /**
     * Only the integer part counts, since toInt truncates toward zero, e.g. 3.9 gives 3 and maps
     * to value_1. Levels 0 to 7 map in pairs to four strings, and anything outside that range,
     * negatives included, gives "-".
     */
    internal fun getTripEvaluation(tripEvaluation: Double) : String {
        val tripEvaluationInt: Int = tripEvaluation.toInt()
        return when {
            tripEvaluationInt in 0..1 -> view.getString(R.string.trip_detail_aggregate_trip_evaluation_value_0)
            tripEvaluationInt in 2..3 -> view.getString(R.string.trip_detail_aggregate_trip_evaluation_value_1)
            tripEvaluationInt in 4..5 -> view.getString(R.string.trip_detail_aggregate_trip_evaluation_value_2)
            tripEvaluationInt in 6..7 -> view.getString(R.string.trip_detail_aggregate_trip_evaluation_value_3)
            else -> "-"
        }
    }
}
