/*
 * Shows one recorded trip: it draws the route on a map and plots one measured quantity of the trip
 * over time, with the chart types chosen by vehicle model. start() must run first, because it
 * loads the trip, resolves the model and fills the per-chart zoom table; onMapReady() then sends
 * the chart list to the view, draws the route and shows the first chart. selectGraphAt() stores
 * the outgoing chart's zoom and draws the next chart. The index of the tapped chart point links
 * the chart to the matching map position and is kept across chart switches.
 */
package com.veltato.bike.ui.vehicle.statistics.tabs.activities.trip

import android.graphics.Color
import android.util.Log
import com.elnobex.utils.date.XRDateUtils
import com.github.mikephil.charting.data.Entry
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.vehicle.AccelerationUnit
import com.veltato.bike.data.vehicle.CurrentUnit
import com.veltato.bike.data.vehicle.EnergyUnit
import com.veltato.bike.data.vehicle.PercentageUnit
import com.veltato.bike.data.vehicle.PowerUnit
import com.veltato.bike.data.vehicle.RPMUnit
import com.veltato.bike.data.vehicle.VespaFamily
import com.veltato.bike.data.vehicle.VespaFamily.VespaModel
import com.veltato.bike.data.vehicle.trip.TripCoordinate
import com.veltato.bike.data.vehicle.trip.TripData
import com.veltato.bike.data.vehicle.trip.TripLiveSampling
import com.veltato.bike.database.entities.Activity
import com.veltato.bike.ui.vehicle.statistics.tabs.activities.trip.TripDetailFragment.ChartType
import java.text.DecimalFormat

class TripDetailPresenter(private val view: TripDetailFragment, private val activity: Activity) {

    private val TAG = "TripDetailPresenter"
    //Utilizzato per tenere traccia del punto del grafo cliccato (dati)
    private var lastDataEntryIndexSelected = -1
    /**
     * Stays null until selectGraphAt() finds a valid chart at the requested index.
     */
    var currentChartType : TripDetailFragment.ChartType? = null

    /**
     * Formatters for the value readout, with three, one or no decimal places; DecimalFormat rounds
     * half-even by default, so 2.5 with "0" gives "2".
     */
    private val digits3Format = DecimalFormat("0.000")
    private val digits1Format = DecimalFormat("0.0")
    private val digits0Format = DecimalFormat("0")

    /**
     * Set only in start(); any method that reads it before start() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tripData : TripData

    private lateinit var vespaModel : VespaFamily.VespaModel

    /**
     * Zoom per chart type as (scaleX, scaleY), so returning to a chart can restore how far it was
     * zoomed.
     */
    private lateinit var zoomLevels : HashMap<TripDetailFragment.ChartType, Pair<Float /*scaleX*/, Float /*scaleY*/>>
    /**
     * The chart order for the current model, taken from chartTypeMap in initZoomLevels(); list
     * positions are the indices passed to selectGraphAt().
     */
    lateinit var chartTypeList : List<TripDetailFragment.ChartType>


    /**
     * The order matters: the model comes from the loaded trip, and initZoomLevels() throws
     * IllegalStateException if chartTypeMap has no entry for that model.
     */
    fun start(){
        tripData = DataManager.vehicleDataManager.loadTripDetail(activity)
        vespaModel = VespaModel.fromVehicleModel(tripData.vehicleModel)
        initZoomLevels(vespaModel)
    }

    fun onMapReady() {
        Log.d(TAG, "tripDetail: vehicleModel: ${tripData.vehicleModel.modelId}")

        // If the model has no list, the view gets no chart list, but the route and the first chart
        // are still attempted.
        val chartList = chartTypeMap[vespaModel]

        if (chartList != null) {
            view.onChartListReady(chartList)
        }

        drawTripOnMap(tripData.interpolatedPositionSamplingList)
        // Index 0 for both old and new with scale 1/1 stores (1, 1) for the first chart, gives
        // every chart an X scale of 1, and then draws the first chart.
        selectGraphAt(0, 0, 1f, 1f)
        view.onDataLoaded()
    }

    fun selectGraphAt(newSelectedIndex : Int, oldIndexSelected : Int, latestScaleX: Float, latestScaleY: Float) {
        // Looks the list up in the map again; after start() it is the same list as the
        // chartTypeList field, which is used for the old index.
        val chartTypeList = chartTypeMap[vespaModel]
        if (chartTypeList  != null) {
            // An index outside the list does nothing: the zoom is not saved and the current chart
            // stays.
            val chartType = chartTypeList.getOrNull(newSelectedIndex)

            if (chartType != null) {
                //Salvo lo zoom del grafico precedente
                val oldChartType = this.chartTypeList[oldIndexSelected]
                // The outgoing chart's zoom must be saved before drawChart(), so the view can
                // later restore it through getZoomLevels().
                saveZoomLevels(oldChartType, latestScaleX, latestScaleY)
                drawChart(chartType, tripData)

                currentChartType = chartType
            }
        }
    }

    /**
     * The ordered chart types for each model. The position in each list is the chart index used by
     * the view and selectGraphAt(). A model missing from this map makes start() throw. Electric
     * models get energy, current, state-of-charge and power charts; combustion models get RPM and
     * fuel charts. Some models also get acceleration, traction, engine temperature and wheel slip
     * charts. The map is filled during construction, so it is ready before start() reads it.
     */
    private val chartTypeMap = hashMapOf<VespaModel, List<ChartType>>(
        VespaModel.ELETTRICA to
                arrayListOf(
                    ChartType.DISTANCE,
                    ChartType.SPEED,
                    ChartType.ENERGY,
                    ChartType.RECOVERED_ENERGY,
                    ChartType.INSTANT_ENERGY_CONS,
                    ChartType.AVG_ENERGY_CONS,
                    ChartType.GAS_OPENING,
                    ChartType.CURRENT,
                    ChartType.SOC,
                    ChartType.POWER,
                    ChartType.BRAKE_LEVEL
                ),
        VespaModel.ELETTRICA_TFT to
                arrayListOf(
                    ChartType.DISTANCE,
                    ChartType.SPEED,
                    ChartType.ENERGY,
                    ChartType.RECOVERED_ENERGY,
                    ChartType.INSTANT_ENERGY_CONS,
                    ChartType.AVG_ENERGY_CONS,
                    ChartType.GAS_OPENING,
                    ChartType.CURRENT,
                    ChartType.SOC,
                    ChartType.POWER,
                    ChartType.BRAKE_LEVEL
                ),
        VespaModel.ELETTRICA_LCD to
                arrayListOf(
                    ChartType.DISTANCE,
                    ChartType.SPEED,
                    ChartType.ENERGY,
                    ChartType.RECOVERED_ENERGY,
                    ChartType.INSTANT_ENERGY_CONS,
                    ChartType.AVG_ENERGY_CONS,
                    ChartType.GAS_OPENING,
                    ChartType.CURRENT,
                    ChartType.SOC,
                    ChartType.POWER
                ),
        VespaModel.PRIMAVERA_LCD to
                arrayListOf(
                    ChartType.DISTANCE,
                    ChartType.SPEED,
                    ChartType.RPM,
                    ChartType.INSTANT_FUEL_CONS,
                    ChartType.AVG_FUEL_CONS,
                    ChartType.GAS_OPENING,
                ),
        VespaModel.SPORT to
                arrayListOf(
                    ChartType.DISTANCE,
                    ChartType.SPEED,
                    ChartType.RPM,
                    ChartType.INSTANT_FUEL_CONS,
                    ChartType.AVG_FUEL_CONS,
                    ChartType.GAS_OPENING
                ),
        VespaModel.GTS_300 to
                arrayListOf(
                    ChartType.DISTANCE,
                    ChartType.SPEED,
                    ChartType.RPM,
                    ChartType.INSTANT_FUEL_CONS,
                    ChartType.AVG_FUEL_CONS,
                    ChartType.GAS_OPENING,
                    ChartType.ACCELERATION,
                    ChartType.TRACTION_STATUS,
                    ChartType.ENGINE_TEMP,
                    ChartType.WHEEL_SLIP
                ),
        VespaModel.PRIMAVERA_TFT to
                arrayListOf(
                    ChartType.DISTANCE,
                    ChartType.SPEED,
                    ChartType.RPM,
                    ChartType.INSTANT_FUEL_CONS,
                    ChartType.AVG_FUEL_CONS,
                    ChartType.GAS_OPENING,
                    ChartType.ACCELERATION,
                    ChartType.TRACTION_STATUS,
                    ChartType.ENGINE_TEMP,
                ),
        VespaModel.GTS_300_SUPERTECH to
                arrayListOf(
                    ChartType.DISTANCE,
                    ChartType.SPEED,
                    ChartType.RPM,
                    ChartType.INSTANT_FUEL_CONS,
                    ChartType.AVG_FUEL_CONS,
                    ChartType.GAS_OPENING,
                    ChartType.ACCELERATION,
                    ChartType.TRACTION_STATUS,
                    ChartType.ENGINE_TEMP,
                    ChartType.WHEEL_SLIP
                ),
        VespaModel.GTS_125_SUPERTECH to
                arrayListOf(
                    ChartType.DISTANCE,
                    ChartType.SPEED,
                    ChartType.RPM,
                    ChartType.INSTANT_FUEL_CONS,
                    ChartType.AVG_FUEL_CONS,
                    ChartType.GAS_OPENING,
                    ChartType.ACCELERATION,
                    ChartType.ENGINE_TEMP,
                ),
        VespaModel.GTS_300_SUPERTECH_HELLA to
                arrayListOf(
                    ChartType.DISTANCE,
                    ChartType.SPEED,
                    ChartType.RPM,
                    ChartType.INSTANT_FUEL_CONS,
                    ChartType.AVG_FUEL_CONS,
                    ChartType.GAS_OPENING,
                    ChartType.ACCELERATION,
                    ChartType.TRACTION_STATUS,
                    ChartType.ENGINE_TEMP,
                    ChartType.WHEEL_SLIP
                ),
        VespaModel.GTS_125_SUPERTECH_HELLA to
                arrayListOf(
                    ChartType.DISTANCE,
                    ChartType.SPEED,
                    ChartType.RPM,
                    ChartType.INSTANT_FUEL_CONS,
                    ChartType.AVG_FUEL_CONS,
                    ChartType.GAS_OPENING,
                    ChartType.ACCELERATION,
                    ChartType.TRACTION_STATUS,
                    ChartType.ENGINE_TEMP,
                    ChartType.WHEEL_SLIP
                ),
        VespaModel.GTS_300_HELLA to
                arrayListOf(
                    ChartType.DISTANCE,
                    ChartType.SPEED,
                    ChartType.RPM,
                    ChartType.INSTANT_FUEL_CONS,
                    ChartType.AVG_FUEL_CONS,
                    ChartType.GAS_OPENING,
                    ChartType.ACCELERATION,
                    ChartType.TRACTION_STATUS,
                    ChartType.ENGINE_TEMP,
                    ChartType.WHEEL_SLIP
                ),
        VespaModel.GTV_300_HELLA to
                arrayListOf(
                    ChartType.DISTANCE,
                    ChartType.SPEED,
                    ChartType.RPM,
                    ChartType.INSTANT_FUEL_CONS,
                    ChartType.AVG_FUEL_CONS,
                    ChartType.GAS_OPENING,
                    ChartType.ACCELERATION,
                    ChartType.TRACTION_STATUS,
                    ChartType.ENGINE_TEMP,
                    ChartType.WHEEL_SLIP
                ),
        VespaModel.GTS_125_HELLA to
                arrayListOf(
                    ChartType.DISTANCE,
                    ChartType.SPEED,
                    ChartType.RPM,
                    ChartType.INSTANT_FUEL_CONS,
                    ChartType.AVG_FUEL_CONS,
                    ChartType.GAS_OPENING,
                    ChartType.ACCELERATION,
                    ChartType.TRACTION_STATUS,
                    ChartType.ENGINE_TEMP,
                    ChartType.WHEEL_SLIP
                )
    )

    fun initZoomLevels(vespaModel: VespaModel) {
        // Replaces the table on each call, so zoom from a previous model or earlier call is
        // dropped.
        zoomLevels = hashMapOf()
        val _chartTypeList = chartTypeMap[vespaModel]

        if (_chartTypeList != null) {
            chartTypeList = _chartTypeList
        } else {
            throw IllegalStateException("$vespaModel not found in chartTypeMap")
        }
        // Every chart of the model starts unzoomed at (1, 1).
        chartTypeList.forEach { chartType ->
            zoomLevels[chartType] = Pair(1f, 1f)
        }
    }

    /**
     * All charts share the time axis, so the X scale is copied to every chart type, while the Y
     * scale changes only for the given chart. Example: after saveZoomLevels(SPEED, 2, 3), SPEED
     * holds (2, 3) and DISTANCE holds (2, its previous Y scale, or 1 if it had none).
     */
    fun saveZoomLevels(chartType: ChartType, scaleX: Float, scaleY: Float) {
        chartTypeList.forEach { _chartType ->
            val newScaleY = if (_chartType == chartType) {
                scaleY
            } else {
                zoomLevels[_chartType]?.second ?: 1f
            }

            zoomLevels[_chartType] = Pair(scaleX, newScaleY)
        }
    }

    /**
     * Debug helper that logs each stored zoom entry under a separate log tag.
     */
    fun printZoomLevels() {
        Log.d("ZOOMLEVEL", "size: ${zoomLevels.size}")
        zoomLevels.forEach {
            Log.d("ZOOMLEVEL", "${it.key} = ${it.value}")
        }
        Log.d("ZOOMLEVEL", "********")
    }

    /**
     * Falls back to (1, 1) for a type with no entry, which covers every type after
     * resetZoomLevels().
     */
    fun getZoomLevels(chartType: ChartType): Pair<Float, Float> {
        return zoomLevels[chartType] ?: Pair(1f, 1f)
    }

    /**
     * Only empties the table; saveZoomLevels() later adds back only the types listed in
     * chartTypeList.
     */
    fun resetZoomLevels() {
        zoomLevels.clear()
    }


    /**
     * Builds one chart entry per sample, with X as the time since the first sample and Y as the
     * value for the chart type. The Y range comes from the bucket helpers below. If the trip has
     * no sampling list, nothing is drawn and the view keeps its previous chart.
     */
    fun drawChart(chartType: ChartType, tripDetail: TripData) {
        Log.d(TAG, "drawChart: $chartType")
        val dataSamplings = tripDetail.dataSamplingList

        if (dataSamplings != null) {
            val entryList = arrayListOf<Entry>()
            // The 0 fallback only applies to an empty list, in which case the loop below does not
            // run.
            val firstTimestamp = dataSamplings.firstOrNull()?.timestamp ?: 0

            for (i in dataSamplings.indices) {
                val trip = dataSamplings[i]
                // Milliseconds converted to seconds since the first sample, e.g. timestamps 1000
                // and 3500 give x = 0 and 2.5.
                val x = (trip.timestamp - firstTimestamp) / 1000f //in seconds
                //Posizione allo stesso indice del campionamento
                val tripPosition = tripDetail.interpolatedPositionSamplingList?.getOrNull(i)
                // The position list is read at the same index as the sample; a missing position is
                // passed as null, which only the ALTITUDE chart uses.
                val y = calculateValueForGraph(chartType, trip, tripPosition)
                // The sample index is stored as the entry's data so onDataEntrySelected() can find
                // the matching map position again.
                val entry = Entry(x, y, i)
                entryList.add(entry)
            }

            val entryWithMinValue = entryList.minByOrNull { it.y }
            val entryWithMaxValue = entryList.maxByOrNull { it.y }

            // An empty entry list gives a default range of 0 to 100.
            val minYChartValue = entryWithMinValue?.y?.let{ getMinYChartValue(it) } ?: 0f
            val maxYChartValue = entryWithMaxValue?.y?.let { getMaxYChartValue(it) } ?: 100f

            view.setupChart(chartType, getYUnitLegend(chartType), entryList, minYChartValue, maxYChartValue)

            val noValueLabel = view.getString(R.string.trip_detail_current_x_label)
            val noYValueLabel = view.getString(R.string.trip_detail_current_y_label)
            // The readout labels are reset on every chart draw, because the unit depends on the
            // chart type.
            view.updateXAndYLabels(noValueLabel, noYValueLabel)

            //Se ho una dataEntry quando cambio di grafico, allora seleziono il giusto dato da visualizzare
            if (lastDataEntryIndexSelected > -1) {
                // Shows the previously selected point on the new chart. Every chart is built from
                // the same sampling list, so the stored index has an entry here.
                onDataEntrySelected(entryList[lastDataEntryIndexSelected], chartType)
            } else {
                view.updateXAndYValues("--", "--")
            }

        }
    }

    /**
     * Unit text for the Y axis, taken from the user's unit settings where a conversion exists.
     * Other types, such as traction, wheel slip, mode and brake level, get an empty legend.
     */
    fun getYUnitLegend(chartType: ChartType): String {
        val yLabel = when (chartType) {
            ChartType.SPEED -> DataManager.vehicleDataManager.speedUnit.symbol
            ChartType.RPM -> "RPM"
            ChartType.INSTANT_FUEL_CONS, ChartType.AVG_FUEL_CONS -> DataManager.vehicleDataManager.fuelConsumptionUnit.symbol
            ChartType.DISTANCE -> DataManager.vehicleDataManager.distanceUnit.symbol
            ChartType.ENERGY -> "Wh"
            ChartType.RECOVERED_ENERGY -> "Wh"
            ChartType.ALTITUDE -> DataManager.vehicleDataManager.altitudeUnit.symbol
            ChartType.INSTANT_ENERGY_CONS, ChartType.AVG_ENERGY_CONS -> DataManager.vehicleDataManager.energyConsumptionUnit.symbol
            ChartType.GAS_OPENING -> PercentageUnit.METRIC.symbol
            ChartType.ACCELERATION -> "g"
            ChartType.CURRENT -> "A"
            ChartType.SOC -> PercentageUnit.METRIC.symbol
            ChartType.ENGINE_TEMP -> DataManager.vehicleDataManager.temperatureUnit.symbol
            ChartType.POWER -> "kW"
            else -> ""
        }

        return yLabel
    }


    /**
     * Returns the sample's value for the chart type, converted from metric to the user's unit
     * where a converter is used; other values are plotted as stored. The when branches return
     * different numeric types, so the final toFloat() makes them one type.
     */
    fun calculateValueForGraph(chartType: ChartType, data: TripLiveSampling, tripPosition: TripCoordinate?): Float {
        val dataManager = DataManager.vehicleDataManager
        return when(chartType) {
            ChartType.DISTANCE -> dataManager.distanceFromMetricToCurrentUnit(data.distance)
            ChartType.SPEED -> dataManager.speedFromMetricToCurrentUnit(data.speed)
            ChartType.ENERGY -> data.energy
            ChartType.RPM -> data.rpm
            ChartType.RECOVERED_ENERGY -> data.energyRecovered
            ChartType.INSTANT_FUEL_CONS -> dataManager.fuelConsumptionFromMetricToCurrentUnit(data.consumption)
            ChartType.INSTANT_ENERGY_CONS -> dataManager.energyConsumptionFromMetricToCurrentUnit(data.consumption)
            ChartType.AVG_FUEL_CONS -> dataManager.fuelConsumptionFromMetricToCurrentUnit(data.avgConsumption)
            ChartType.AVG_ENERGY_CONS -> dataManager.energyConsumptionFromMetricToCurrentUnit(data.avgConsumption)
            // Altitude uses the distance converter. With no position at this index it plots 0.
            ChartType.ALTITUDE -> dataManager.distanceFromMetricToCurrentUnit(tripPosition?.altitude ?: 0.0)
            ChartType.GAS_OPENING -> data.gas
            ChartType.ACCELERATION -> data.acceleration
            ChartType.CURRENT -> data.batteryCurrent
            ChartType.TRACTION_STATUS -> data.traction
            ChartType.SOC -> data.soc
            ChartType.ENGINE_TEMP -> dataManager.temperatureFromCelsiusToCurrentUnit(data.engineTemp)
            ChartType.WHEEL_SLIP -> data.wheelSlip
            ChartType.MODE -> data.mode
            ChartType.BRAKE_LEVEL -> data.brakeLevel
            // The stored power is divided by 1000, e.g. 2500 becomes 2.5, to match the kW legend.
            ChartType.POWER -> data.power.toFloat() / 1000
            else -> 0
        }.toFloat()
    }

    /**
     * Returns early for a missing or empty route, since LatLngBounds.Builder.build() throws when
     * no point was included.
     */
    private fun drawTripOnMap(positions : List<TripCoordinate>?) {
        if (positions.isNullOrEmpty()) {
            return
        }

        val builder = LatLngBounds.Builder()
        val opts = PolylineOptions()
            .width(20f)
            .color(Color.RED)
            .geodesic(true)

        // Each point both extends the camera bounds and adds a vertex to the polyline, so the view
        // can fit the whole route.
        positions.forEach { coord ->
            val latLng = LatLng( coord.latitude, coord.longitude )
            builder.include(latLng)
            opts.add(latLng)
        }

        val bounds = builder.build()
        view.drawMapPolyline(opts, bounds)
    }

    /**
     * A null entry (no point tapped) is ignored, and the last selection stays stored.
     */
    fun onDataEntrySelected(entry: Entry?, chartType: ChartType?) {
        entry ?: return
        // The data is the Int index set in drawChart(); remembering it lets drawChart() show the
        // same instant after a chart switch.
        lastDataEntryIndexSelected = entry.data as Int

        // The marker moves only when a position exists at that index; the readout still updates
        // without one.
        val coord = tripData.interpolatedPositionSamplingList?.getOrNull(lastDataEntryIndexSelected)
        coord?.let { tripCoord ->
            val latLng = LatLng(tripCoord.latitude, tripCoord.longitude)
            moveMarkerOnMap(latLng)
        }

        // The X value is truncated to whole seconds before formatting, e.g. 125.7 becomes 125.
        val time = XRDateUtils.convertSecondsToHHMMSS(entry.x.toLong())
        val yValue = truncateYValue(entry.y, chartType)
        view.updateXAndYValues(time, yValue)
    }

    /**
     * Formats a Y value with a precision and unit chosen per chart type, e.g. a DISTANCE of
     * 12.3456 becomes "12.346" followed by the distance unit symbol. A null or unlisted type falls
     * to the last branch: a whole number with no unit.
     */
    fun truncateYValue(yValue : Float, chartType: ChartType?): String {
        val dataManager = DataManager.vehicleDataManager
        return when (chartType) {
            ChartType.SPEED -> "${digits0Format.format(yValue)} ${dataManager.speedUnit.symbol}"
            ChartType.RPM -> "${digits0Format.format(yValue)} ${RPMUnit.METRIC.symbol}"
            ChartType.INSTANT_FUEL_CONS, ChartType.AVG_FUEL_CONS -> "${digits1Format.format(yValue)} ${dataManager.fuelConsumptionUnit.symbol}"
            ChartType.DISTANCE -> "${digits3Format.format(yValue)} ${dataManager.distanceUnit.symbol}"
            ChartType.ENERGY, ChartType.RECOVERED_ENERGY -> "${digits1Format.format(yValue)} ${EnergyUnit.METRIC.symbol}"
            ChartType.INSTANT_ENERGY_CONS, ChartType.AVG_ENERGY_CONS -> "${digits1Format.format(yValue)} ${dataManager.energyConsumptionUnit.symbol}"
            ChartType.ALTITUDE -> "${digits0Format.format(yValue)} ${dataManager.altitudeUnit.symbol}"
            ChartType.GAS_OPENING -> "${digits0Format.format(yValue)} ${PercentageUnit.METRIC.symbol}"
            ChartType.ACCELERATION -> "${digits1Format.format(yValue)} ${AccelerationUnit.METRIC.symbol}"
            ChartType.CURRENT -> "${digits0Format.format(yValue)} ${CurrentUnit.METRIC.symbol}"
            ChartType.SOC -> "${digits0Format.format(yValue)} ${PercentageUnit.METRIC.symbol}"
            ChartType.ENGINE_TEMP -> "${digits0Format.format(yValue)} ${dataManager.temperatureUnit.symbol}"
            ChartType.WHEEL_SLIP -> "${digits0Format.format(yValue)} ${PercentageUnit.METRIC.symbol}"
            ChartType.POWER -> "${digits1Format.format(yValue)} ${PowerUnit.METRIC.symbol}"
            else -> "${digits0Format.format(yValue)}"
        }
    }

    /**
     * A new MarkerOptions is built for each move and handed to the view to place the marker.
     */
    private fun moveMarkerOnMap(coord: LatLng) {
        val options = MarkerOptions().apply {
            position(coord)
        }

        view.moveMapMarker(options)
    }

    /**
     * Deletes the stored trip first and then closes the host screen; if the fragment is detached,
     * view.activity is null and nothing is closed.
     */
    fun onDeleteTrip() {
        DataManager.vehicleDataManager.deleteTripDetail(activity)
        view.activity?.finish()
    }

    /**
     * Picks the chart's top Y limit from fixed bands, so the highest value sits below the top
     * edge. Examples: 1.0 → 1.5, 45 → 55, 130 → 155. From 210 up, the value is rounded down to a
     * multiple of 50 and 55 is added, e.g. 230 → 4 × 50 + 55 = 255. Only NaN fails every
     * comparison and reaches the final 100.
     */
    private fun getMaxYChartValue(maxValue: Float) : Float {
        if (maxValue < 1.2) {
            return 1.5f
        } else if (maxValue >= 1.2 && maxValue < 6) {
            return 6f
        } else if (maxValue >= 6 && maxValue < 10) {
            return 15f
        } else if (maxValue >= 10 && maxValue < 30) {
            return 35f
        } else if (maxValue >= 30 && maxValue < 50) {
            return 55f
        } else if (maxValue >= 50 && maxValue < 90) {
            return 95f
        } else if (maxValue >= 90 && maxValue < 120) {
            return 125f
        } else if (maxValue >= 120 && maxValue < 150) {
            return 155f
        } else if (maxValue >= 150 && maxValue < 180) {
            return 185f
        } else if (maxValue >= 180 && maxValue < 210) {
            return 215f
        } else if (maxValue >= 210) {
            //Multiplo di 50 per difetto, più 55
            val base : Int = (maxValue / 50).toInt()
            return (base * 50 + 55).toFloat()
        }

        return 100f
    }

    /**
     * Values at or below -1.2 are used as the bottom limit unchanged, e.g. -3 → -3. Small
     * negatives in (-1.2, 0) get -1.5, e.g. -0.5 → -1.5. Zero, positive values and NaN give 0.
     */
    private fun getMinYChartValue(minValue: Float) : Float {
        if (minValue <= -1.2) {
            return minValue.toFloat()
        } else if (minValue > -1.2 && minValue < 0) {
            return -1.5f
        }

        return 0f
    }

    fun stop() {
    }

}
