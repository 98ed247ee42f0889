/*
 * Turns the stored trip activities of the associated vehicle into chart series and two summary
 * figures for a statistics tab. It also keeps the tab's delete button in step with the dashboard
 * connection. On construction it gets the activity LiveData holder from the fragment's ViewModel
 * store and works out the vehicle family. start() then observes the trip list, and each emission
 * runs updateTripActivities, which builds per-trip entries and totals, sends the summaries through
 * setStatistics and hands each series to a setup…Graph method. Those methods pick Y-axis bounds
 * with getMinYChartValue and getMaxYChartValue and call setupChart with a fixed slot index, while
 * connection events arrive through EventBus only between registerEvents and unregisterEvents.
 */
package com.veltato.bike.ui.vehicle.statistics.tabs.graphs

import android.util.Log
import androidx.lifecycle.ViewModelProvider
import com.elnobex.utils.date.XRDateUtils
import com.github.mikephil.charting.data.Entry
import com.veltato.bike.R
import com.veltato.bike.connection.event.ConnectionEvent
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.VehicleDataVespaElettrica
import com.veltato.bike.data.vehicle.DistanceUnit
import com.veltato.bike.data.vehicle.EnergyConsumptionUnit
import com.veltato.bike.data.vehicle.FuelConsumptionUnit
import com.veltato.bike.data.vehicle.SpeedUnit
import com.veltato.bike.data.vehicle.VespaFamily
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.database.entities.Activity
import com.veltato.bike.database.livedata.ActivityLiveData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.DecimalFormat
import kotlin.math.roundToInt

/**
 * Holds the fragment itself, so start() must run only once view.viewLifecycleOwner exists, and
 * every requireContext() call depends on the fragment still being attached.
 */
class TabStatisticsPresenter(private val view: TabStatisticsFragment) {
    private val TAG = "TabStatisticsPresenter"
    
    // Max value di distanza per veicoli ELETTRICI
    private var MAX_DISTANCE_KM_ELETTRICA = 100f
    /**
     * These limits serve only as the Y-axis top when a chart has no entries; any non-empty list
     * gets its top from getMaxYChartValue instead.
     */
    private var MAX_DISTANCE_MI_ELETTRICA = 65f

    // Max value di consumo per veicoli ELETTRICI
    private var MAX_CONSUMPTION_WHKM_ELETTRICA = 90f
    private var MAX_CONSUMPTION_WHMI_ELETTRICA = 150f

    // Max value di velocita` per veicoli ELETTRICI
    private var MAX_SPEED_KMH_ELETTRICA = 60f
    private var MAX_SPEED_MPH_ELETTRICA = 35f

    // Max value di distanza per veicoli SPORT
    private var MAX_DISTANCE_KM_SPORT = 120f
    private var MAX_DISTANCE_MI_SPORT = 80f

    // Max value di consumo per veicoli SPORT
    private var MAX_CONSUMPTION_KML_SPORT = 50f
    private var MAX_CONSUMPTION_MPG_SPORT = 120f

    // Max value di velocita` per veicoli SPORT
    private var MAX_SPEED_KMH_SPORT = 120f
    private var MAX_SPEED_MPH_SPORT = 80f

    // Max value di distanza per veicoli GTS
    private var MAX_DISTANCE_KM_GTS = 120f
    private var MAX_DISTANCE_MI_GTS = 80f

    // Max value di consumo per veicoli GTS
    private var MAX_CONSUMPTION_KML_GTS = 40f
    private var MAX_CONSUMPTION_MPG_GTS = 90f

    // Max value di velocita` per veicoli GTS
    private var MAX_SPEED_KMH_GTS = 130f
    private var MAX_SPEED_MPH_GTS = 85f

    private val activityProvider: ActivityLiveData
    /**
     * Formats with one decimal, e.g. 12.34 becomes "12.3"; it is used only for the earned-distance
     * figure.
     */
    private var distanceFormatter = DecimalFormat("0.0")
    /**
     * Fixed at construction; it decides between the electric and fuel series, the graph count and
     * the fallback axis limits.
     */
    val vespaFamily: VespaFamily

    fun start() {
        // An unassociated vehicle queries with an empty serial. Each list emission rebuilds every
        // chart and statistic from scratch. The delete button starts disabled only if a connector
        // exists and reports connected; a null connector counts as disconnected.
        activityProvider.getAllTripActivities(AppDatabase.INSTANCE.activity(), DataManager.associatedVehicleSerial ?: "")
            .observe(view.viewLifecycleOwner, { tripActivityList: List<Activity> ->
                updateTripActivities(
                    tripActivityList
                )
            })
        // abilito o meno il bottone per cancellare i percorsi in base alla connessione col cruscotto
        view.setDeleteActivitiesEnabled(!(DataManager.dashboardConnector?.isConnected ?: false))
    }

    fun registerEvents() {
        // Must be paired with unregisterEvents, since EventBus rejects registering the same
        // subscriber twice.
        EventBus.getDefault().register(this)
    }

    fun unregisterEvents() {
        EventBus.getDefault().unregister(this)
    }

    // Methods
    fun getMaxYChartValue(maxValue: Float): Float {
        // Rounds the largest sample up to a fixed step so the line stays below the chart top, e.g.
        // 42.3 gives 55 and 95.0 gives 125. From 210 upward it takes the lower multiple of 50 plus
        // 55, so 260 gives 5*50+55 = 305 and 210 gives 255.
        return when {
            maxValue < 1.2 -> {
                1.5f
            }
            maxValue >= 1.2 && maxValue < 6 -> {
                6f
            }
            maxValue >= 6 && maxValue < 10 -> {
                15f
            }
            maxValue >= 10 && maxValue < 30 -> {
                35f
            }
            maxValue >= 30 && maxValue < 50 -> {
                55f
            }
            maxValue >= 50 && maxValue < 90 -> {
                95f
            }
            maxValue >= 90 && maxValue < 120 -> {
                125f
            }
            maxValue >= 120 && maxValue < 150 -> {
                155f
            }
            maxValue >= 150 && maxValue < 180 -> {
                185f
            }
            maxValue >= 180 && maxValue < 210 -> {
                215f
            }
            maxValue >= 210 -> {
                ((maxValue / 50).toInt() * 50 + 55).toFloat()
            }
            else -> {
                // Only NaN reaches this branch, because it fails every comparison above.
                100f
            }
        }
    }

    fun getMinYChartValue(minValue: Float): Float {
        // Keeps a clearly negative minimum as it is (-3 stays -3), pads a small negative one to
        // -1.5, and clamps zero, positive or NaN minimums to 0, so the axis starts at or below
        // zero.
        return when {
            minValue <= -1.2 -> {
                minValue
            }
            minValue > -1.2 && minValue < 0 -> { // Aggiunge uno "spazio" sotto lo zero per un miglior posizionamento.
                -1.5f
            }
            else -> {
                0f
            }
        }
    }

    val mainColor: Int
        get() = 0

    val chartBackgroundResId: Int
        get() = 0

    /**
     * Matches the two Statistic values passed to setStatistics in either branch of
     * updateTripActivities.
     */
    val statisticItemsCount: Int
        get() = 2

    /**
     * Electric vehicles add a fourth chart for state of charge in slot 3; other families fill
     * slots 0 to 2.
     */
    fun getGraphCount(): Int {
        return when (vespaFamily) {
            VespaFamily.ELETTRICA -> 4
            VespaFamily.GTS -> 3
            VespaFamily.SPORT -> 3
            else -> 3
        }
    }

    // ____________________________________________________________ Events

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDisconnected(events: ConnectionEvent.Pmp2.OnDisconnected) {
        // Pmp2 and Pmp3 dashboards report connection through separate events. Each disconnect
        // re-enables deleting and each connect disables it, delivered on the main thread so the
        // view can be touched directly.
        view.setDeleteActivitiesEnabled(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnected(events: ConnectionEvent.Pmp2.OnConnected) {
        view.setDeleteActivitiesEnabled(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDisconnected(event: ConnectionEvent.Pmp3.OnDisconnected) {
        view.setDeleteActivitiesEnabled(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnected(event: ConnectionEvent.Pmp3.OnConnected) {
        view.setDeleteActivitiesEnabled(false)
    }

    // ____________________________________________________________ Data
    fun deleteAllStatistics() {
        // Checks the connection again rather than relying on the button state; a null connector
        // allows the delete.
        if (DataManager.dashboardConnector?.isConnected != true) {
            DataManager.deleteAllActivitiesForCurrentVehicle()
        }
    }

    private fun updateTripActivities(tripActivityList: List<Activity>) {
        Log.d(TAG, "updateTripActivities: " + tripActivityList.size)
        // Units are read once per emission, so the charts and statistics of one pass share the
        // same units.
        val vehicleDataManager = DataManager.vehicleDataManager
        val distanceUnit = vehicleDataManager.distanceUnit
        val speedUnit = vehicleDataManager.speedUnit
        val energyUnit = vehicleDataManager.energyConsumptionUnit
        val fuelUnit = vehicleDataManager.fuelConsumptionUnit

        //Lists of chart entry
        val distanceEntries = ArrayList<Entry>()
        val averageSpeedEntries = ArrayList<Entry>()
        val averageEnergyConsumptionEntries = ArrayList<Entry>()
        val averageFuelConsumptionEntries = ArrayList<Entry>()
        val socEntries = ArrayList<Entry>()

        // Variables to calculaste some interesting metrics
        var totalTimeInMillis: Long = 0
        // Totals stay in metric units and are converted only when formatted; totalConsumption sums
        // tripEarnedKm and feeds the earned-distance figure.
        var totalDistance = 0.0
        var totalConsumption = 0.0
        var totalEnergy = 0.0

        // select at most the first 30 trips and fill the entry lists of the lineCharts
        val tripCount = Math.min(30, tripActivityList.size)
        // Keeps the first 30 items as delivered; with 45 trips, items 0 to 29 are kept and the
        // rest are dropped.
        val ultimeActivity = tripActivityList.subList(0, tripCount)
        var index = 0
        // scorro le attivita` selezionate in ordine inverso
        val iterator = ultimeActivity.reversed().iterator()
        // Walking the reversed sublist puts item 29 at x = 1 and item 0 at x = 30, so x runs from
        // 1 to tripCount.
        while (iterator.hasNext()) {
            index++
            val activity = iterator.next()
            // calcolo il tempo totale di tutti i trip indipendentemente dal tipo di veicolo
            val startTime = activity.timestamp
            // A trip with no endTimestamp takes its last updateTimestamp as its end, so trips
            // without an endTimestamp still count toward the time totals.
            val endTime = activity.endTimestamp ?: activity.updateTimestamp
            totalTimeInMillis += (endTime - startTime)

            // Distance
            totalDistance += activity.updatedValue
            val distance = vehicleDataManager.distanceFromMetricToCurrentUnit(activity.updatedValue).toFloat()
            distanceEntries.add(Entry(index.toFloat(), distance)) // index va da 1 a N
            // Average speed: distanza del trip diviso la sua durata in ore
            val tripHours = (endTime - startTime) / 3600000f
            // Distance over hours, e.g. 12 over 1,800,000 ms is 0.5 h, giving 24. A zero or
            // negative duration yields 0, so nothing is divided by zero and no negative speed is
            // plotted.
            val avgSpeed = if (tripHours > 0f) {
                activity.updatedValue / tripHours
            } else {
                0.0
            }
            val speed = vehicleDataManager.distanceFromMetricToCurrentUnit(avgSpeed).toFloat()
            averageSpeedEntries.add(Entry(index.toFloat(), speed))
            if (vespaFamily == VespaFamily.ELETTRICA) {
                // Average Energy consumption
                totalConsumption += activity.tripEarnedKm
                totalEnergy += activity.tripEnergyCons
                val avgNrgCons = vehicleDataManager.energyConsumptionFromMetricToCurrentUnit(activity.avgTripEnergyConsumption).toFloat()
                averageEnergyConsumptionEntries.add(Entry(index.toFloat(), avgNrgCons))
                // Energy used by the trip as a percentage of BATTERY_CAPACITY_WH; a trip that used
                // half the capacity plots 50.
                val avgSoC = (activity.tripEnergyCons / VehicleDataVespaElettrica.BATTERY_CAPACITY_WH * 100f).toFloat()
                socEntries.add(Entry(index.toFloat(), avgSoC))
            } else {
                // Average Fuel consumption
                val avgFuelCons = vehicleDataManager.fuelConsumptionFromMetricToCurrentUnit(activity.avgTripFuelConsumption).toFloat()
                averageFuelConsumptionEntries.add(Entry(index.toFloat(), avgFuelCons))
            }
        }
        if (vespaFamily == VespaFamily.ELETTRICA) {
            // The earned distance is converted to the current unit and shown with one decimal.
            val statisticTotalEarnedDistance: Statistic<String?> = Statistic(
                view.requireContext().getString(R.string.statistics_statistics_app_earned_distance),
                distanceFormatter.format(vehicleDataManager.distanceFromMetricToCurrentUnit(totalConsumption)),
                vehicleDataManager.distanceUnit.symbol
            )
            // Energy per metric distance unit across all kept trips; it is 0 when no distance was
            // recorded.
            val averageConsumptionIn1Hour = if (totalDistance > 0) {
                totalEnergy / totalDistance
            } else {
                0.0
            }
            // The estimated range is capacity divided by that ratio, with the ratio floored at 1
            // so zero energy use cannot divide by zero. The result is capped at 300 before unit
            // conversion and rounding. With 500 energy over 10 distance the ratio is 50 and the
            // range is capacity/50, unless that exceeds 300.
            val statisticDistance: Statistic<String?> = Statistic(
                view.requireContext().getString(R.string.statistics_statistics_app_range_avg),
                vehicleDataManager.distanceFromMetricToCurrentUnit(
                    Math.min(300.0, VehicleDataVespaElettrica.BATTERY_CAPACITY_WH / Math.max(1.0, averageConsumptionIn1Hour))
                )
                    .roundToInt().toString(),
                vehicleDataManager.distanceUnit.symbol
            )
            view.setStatistics(statisticTotalEarnedDistance, statisticDistance)
        } else {
            // Milliseconds become whole seconds by integer division, e.g. 5,430,900 ms gives 5430
            // s for the HH:MM:SS formatter; the unit stays empty because the format carries it.
            val totalTime: Statistic<String?> = Statistic(
                view.requireContext().getString(R.string.statistics_statistics_app_trip_time),
                XRDateUtils.convertSecondsToHHMMSS(totalTimeInMillis / 1000),
                ""
            )
            // Total metric distance over total hours, e.g. 30 over 3,600,000 ms is 30 before
            // conversion; the string "0" covers an empty or zero-length history.
            val averageSpeedInKmh = if (totalTimeInMillis > 0) {
                vehicleDataManager.speedFromMetricToCurrentUnit(totalDistance / (totalTimeInMillis / 3600000f)).roundToInt().toString()
            } else {
                "0"
            }
            val averageSpeed: Statistic<String?> = Statistic(
                view.requireContext().getString(R.string.statistics_statistics_app_average_speed),
                averageSpeedInKmh,
                vehicleDataManager.speedUnit.symbol
            )
            view.setStatistics(totalTime, averageSpeed)
        }
        // Charts are drawn after the statistics. Both branches fill slots 0 and 2, the electric
        // branch adds slots 1 and 3, and the fuel branch adds slot 1 only.
        setupDistanceGraph(distanceUnit, distanceEntries)
        setupSpeedGraph(speedUnit, averageSpeedEntries)
        if (vespaFamily == VespaFamily.ELETTRICA) {
            setupEnergyConsumptionGraph(energyUnit, averageEnergyConsumptionEntries)
            setupSocGraph(socEntries)
        } else {
            setupFuelConsumptionGraph(fuelUnit, averageFuelConsumptionEntries)
        }
    }

    // method to create test trips entity
    fun createFakeTrips(): List<Activity> {
        val testActivitiyList = ArrayList<Activity>()
        var startValue = 20
        for (i in 0..29) {
            val tA = Activity(
                "1578665142798_trip",
                "3000CC78AB0395CC",
                "b07c2b4e8a744745928b772ac43d69e1",
                Activity.Type.TRIP
            )
            tA.avgTripEnergyConsumption = i + 5.0
            tA.avgTripFuelConsumption = (i * 2).toDouble()
            tA.ecoLevelTrip = 0.0
            tA.endTimestamp = null
            tA.fuelLevel = 0
            tA.isAlarmOn = false
            tA.soc = 0.0
            tA.startingValue = 0.0
            tA.timestamp = 1578665142733L
            tA.tripEarnedKm = 12.0
            val tripEnergyConsumption = (i * 10).toDouble()
            tA.tripEnergyCons = tripEnergyConsumption + 11
            tA.tripRecoveredEnergy = 0.0
            tA.updateTimestamp = 1578665988033L
            // - segmenti crescenti
            if (i in 0..10) {
                tA.updatedValue = (i * 10).toDouble()
            }

            // - segmenti decrescenti
            if (i in 11..19) {
                tA.updatedValue = (i * 10 - startValue).toDouble()
                startValue += 20
            }

            // - segmenti crescenti
            if (i in 20..29) {
                tA.updatedValue = (i * 10 - 180).toDouble()
            }
            testActivitiyList.add(tA)
        }
        return testActivitiyList
    }
    // ____________________________________________________________ Actions
    // Distance
    fun setupDistanceGraph(distanceUnit: DistanceUnit, distanceEntry: ArrayList<Entry>) {
        val distanceMin: Float
        val distanceMax: Float
        // An empty list falls back to 0 for the bottom and to the family and unit default for the
        // top; unknown families get 0 for both bounds.
        distanceMin = distanceEntry.minByOrNull { it.y }?.let { getMinYChartValue(it.y) } ?: 0f
        distanceMax = distanceEntry.maxByOrNull { it.y }?.let { getMaxYChartValue(it.y) } ?: when (vespaFamily) {
            VespaFamily.ELETTRICA -> if (distanceUnit == DistanceUnit.METRIC) MAX_DISTANCE_KM_ELETTRICA else MAX_DISTANCE_MI_ELETTRICA
            VespaFamily.SPORT -> if (distanceUnit == DistanceUnit.METRIC) MAX_DISTANCE_KM_SPORT else MAX_DISTANCE_MI_SPORT
            VespaFamily.GTS -> if (distanceUnit == DistanceUnit.METRIC) MAX_DISTANCE_KM_GTS else MAX_DISTANCE_MI_GTS
            else -> 0f
        }

        // Slot 0 holds the distance chart.
        view.setupChart(
            0,
            view.getString(R.string.statistics_graph_distance_title),
            view.getString(R.string.statistics_graph_distance_subtitle),
            distanceUnit.symbol,
            distanceEntry,
            distanceMin,
            distanceMax
        )
    }

    // Speed
    fun setupSpeedGraph(speedUnit: SpeedUnit, averageSpeedEntry: ArrayList<Entry>) {
        val averageSpeedMin: Float
        val averageSpeedMax: Float
        averageSpeedMin = averageSpeedEntry.minByOrNull { it.y }?.let { getMinYChartValue(it.y) } ?: 0f
        // Same bound rules as the distance chart, with speed defaults per family and unit, drawn
        // in slot 2.
        averageSpeedMax = averageSpeedEntry.maxByOrNull { it.y }?.let { getMaxYChartValue(it.y) } ?: when (vespaFamily) {
            VespaFamily.ELETTRICA -> if (speedUnit == SpeedUnit.METRIC) MAX_SPEED_KMH_ELETTRICA else MAX_SPEED_MPH_ELETTRICA
            VespaFamily.SPORT -> if (speedUnit == SpeedUnit.METRIC) MAX_SPEED_KMH_SPORT else MAX_SPEED_MPH_SPORT
            VespaFamily.GTS -> if (speedUnit == SpeedUnit.METRIC) MAX_SPEED_KMH_GTS else MAX_SPEED_MPH_GTS
            else -> 0f
        }
        view.setupChart(
            2,
            view.getString(R.string.statistics_graph_average_speed_title),
            view.getString(R.string.statistics_graph_average_speed_subtitle),
            speedUnit.symbol,
            averageSpeedEntry,
            averageSpeedMin,
            averageSpeedMax
        )
    }

    // Average energy consumption
    fun setupEnergyConsumptionGraph(consumptionUnit: EnergyConsumptionUnit, averageEnergyConsumptionEntry: ArrayList<Entry>) {
        val averageEnergyConsumptionMin: Float
        val averageEnergyConsumptionMax: Float
        averageEnergyConsumptionMin = averageEnergyConsumptionEntry.minByOrNull { it.y }?.let { getMinYChartValue(it.y) } ?: 0f
        // The fallback depends only on the unit, because updateTripActivities calls this only for
        // electric vehicles.
        averageEnergyConsumptionMax = averageEnergyConsumptionEntry.maxByOrNull { it.y }?.let { getMaxYChartValue(it.y) }
            ?: if (consumptionUnit == EnergyConsumptionUnit.METRIC) MAX_CONSUMPTION_WHKM_ELETTRICA else MAX_CONSUMPTION_WHMI_ELETTRICA
        view.setupChart(
            1,
            view.getString(R.string.statistics_graph_average_consumption_title),
            view.getString(R.string.statistics_graph_average_consumption_subtitle),
            consumptionUnit.symbol,
            averageEnergyConsumptionEntry,
            averageEnergyConsumptionMin,
            averageEnergyConsumptionMax
        )
    }

    // Average fuel consumption
    fun setupFuelConsumptionGraph(consumptionUnit: FuelConsumptionUnit, averageFuelConsumptionEntry: ArrayList<Entry>) {
        val averageFuelConsumptionMin: Float
        val averageFuelConsumptionMax: Float
        averageFuelConsumptionMin = averageFuelConsumptionEntry.minByOrNull { it.y }?.let { getMinYChartValue(it.y) } ?: 0f
        // Electric and unknown families get a fallback top of 0; updateTripActivities calls this
        // only for non-electric families, drawing into slot 1 as the energy chart does.
        averageFuelConsumptionMax = averageFuelConsumptionEntry.maxByOrNull { it.y }?.let { getMaxYChartValue(it.y) } ?: when (vespaFamily) {
            VespaFamily.SPORT -> if (consumptionUnit == FuelConsumptionUnit.METRIC) MAX_CONSUMPTION_KML_SPORT else MAX_CONSUMPTION_MPG_SPORT
            VespaFamily.GTS -> if (consumptionUnit == FuelConsumptionUnit.METRIC) MAX_CONSUMPTION_KML_GTS else MAX_CONSUMPTION_MPG_GTS
            else -> 0f
        }
        view.setupChart(
            1,
            view.getString(R.string.statistics_graph_average_consumption_title),
            view.getString(R.string.statistics_graph_average_consumption_subtitle),
            consumptionUnit.symbol,
            averageFuelConsumptionEntry,
            averageFuelConsumptionMin,
            averageFuelConsumptionMax
        )
    }

    // State of charge
    fun setupSocGraph(socEntry: ArrayList<Entry>) {
        val socMin: Float
        val socMax: Float
        socMin = socEntry.minByOrNull { it.y }?.let { getMinYChartValue(it.y) } ?: 0f
        // An empty list defaults the top to 100 percent; otherwise getMaxYChartValue sets it, so a
        // 130 percent trip raises the top to 155.
        socMax = socEntry.maxByOrNull { it.y }?.let { getMaxYChartValue(it.y) } ?: 100f
        view.setupChart(
            3,
            view.getString(R.string.statistics_graph_soc_title),
            view.getString(R.string.statistics_graph_soc_subtitle),
            "%",
            socEntry,
            socMin,
            socMax
        )
    }

    /**
     * The label and unit are fixed while the value can be reassigned; updateTripActivities always
     * passes String values.
     */
    class Statistic<T>(val label: String, var value: T, val unit: String)

    init {
        /**
         * Runs after the property initializers above. ViewModelProvider(view) scopes the holder to
         * the fragment's ViewModel store. vespaFamily is worked out once from
         * associatedVehicleModel and not updated later.
         */
        activityProvider = ViewModelProvider(view).get(ActivityLiveData::class.java)
        vespaFamily = VespaFamily.fromVehicleModel(DataManager.associatedVehicleModel)
    }
}
