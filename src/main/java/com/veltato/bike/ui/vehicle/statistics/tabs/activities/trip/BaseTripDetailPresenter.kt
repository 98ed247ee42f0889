/*
 * Keeps a per-chart zoom state and shared number formatters for trip detail presenters, and maps
 * each chart type to the unit legend of its Y axis. The zoom map is lateinit, so initZoomLevels
 * must run before printZoomLevels, saveZoomLevels or resetZoomLevels. saveZoomLevels applies one X
 * scale to every listed chart but changes the Y scale only of the chart that was zoomed.
 * getZoomLevels falls back to an unzoomed (1, 1) for any chart missing from the map.
 */
package com.veltato.bike.ui.vehicle.statistics.tabs.activities.trip

import android.util.Log
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.vehicle.PercentageUnit
import com.veltato.bike.ui.vehicle.statistics.tabs.activities.trip.TripDetailFragment.ChartType
import com.veltato.bike.ui.vehicle.statistics.tabs.activities.trip.TripDetailFragment.ChartType.*
import java.text.DecimalFormat

abstract class BaseTripDetailPresenter() {
    /**
     * Reading this before initZoomLevels throws UninitializedPropertyAccessException.
     */
    private lateinit var zoomLevels: HashMap<ChartType, Pair<Float, Float>> // Pair<zoomXLevel, zoomYLevel>
    protected val digits3Format = DecimalFormat("0.000")
    protected val digits2Format: DecimalFormat = DecimalFormat("0.00")
    protected val digits1Format: DecimalFormat = DecimalFormat("0.0")
    protected val digits0Format: DecimalFormat = DecimalFormat("0")

    protected fun initZoomLevels(chartTypeList: List<ChartType>) {
        zoomLevels = HashMap()
        chartTypeList.forEach { zoomLevels[it] = Pair(1F, 1F) }
    }

    fun printZoomLevels() {
        Log.d("ZOOMLEVEL", "size: " + zoomLevels.size)
        zoomLevels.forEach { Log.d("ZOOMLEVEL", "${it.key} = ${it.value}") }
        Log.d("ZOOMLEVEL", "********")
    }

    /**
     * Keeps X zoom in sync across charts while each keeps its own Y zoom; for example, with SPEED
     * at (1, 1) and POWER at (1, 3), saving SPEED at (2, 4) gives SPEED (2, 4) and POWER (2, 3),
     * and a chart not yet in the map gets Y 1.
     */
    fun saveZoomLevels(chartTypeList: List<ChartType>, chartType: ChartType, scaleX: Float, scaleY: Float) {
        chartTypeList.forEach {
            val prevZoomLevelY = when (it) {
                chartType -> scaleY
                else -> zoomLevels[it]?.second ?: 1F
            }
            zoomLevels[it] = Pair(scaleX, prevZoomLevelY)
        }
    }

    fun getZoomLevels(chartType: ChartType) : Pair<Float, Float> {
        // Also returns (1, 1) for every chart after resetZoomLevels empties the map.
        return zoomLevels[chartType] ?: Pair(1F, 1F)
    }

    fun resetZoomLevels() {
        zoomLevels.clear()
    }

    protected fun getYUnitLegend(chartType: ChartType): String {
        // The when is exhaustive over ChartType, so a new chart type does not compile until it
        // gets a legend here; unit symbols from DataManager are read at each call, so they follow
        // the current unit settings.
        return when (chartType) {
            DISTANCE -> DataManager.vehicleDataManager.distanceUnit.symbol
            SPEED -> DataManager.vehicleDataManager.speedUnit.symbol
            ENERGY -> "Wh"
            RPM -> "RPM"
            POWER, RECOVERED_ENERGY -> "kW"
            INSTANT_FUEL_CONS -> DataManager.vehicleDataManager.fuelConsumptionUnit.symbol
            INSTANT_ENERGY_CONS -> DataManager.vehicleDataManager.energyConsumptionUnit.symbol
            AVG_FUEL_CONS -> DataManager.vehicleDataManager.fuelConsumptionUnit.symbol
            AVG_ENERGY_CONS -> DataManager.vehicleDataManager.energyConsumptionUnit.symbol
            ALTITUDE -> DataManager.vehicleDataManager.altitudeUnit.symbol
            SOC -> PercentageUnit.METRIC.symbol
            GAS_OPENING -> PercentageUnit.METRIC.symbol
            CURRENT -> "A"
            ACCELERATION, GG -> "g"
            TRACTION_STATUS, WHEEL_SLIP, GEAR, BRAKE_LEVEL, MODE, BRAKE_PRESSURE_FRONT,ROLL,TRACTION_LEVEL -> ""
            ENGINE_TEMP -> DataManager.vehicleDataManager.temperatureUnit.symbol
            AIR_TEMP -> DataManager.vehicleDataManager.temperatureUnit.symbol
        }
    }
}
