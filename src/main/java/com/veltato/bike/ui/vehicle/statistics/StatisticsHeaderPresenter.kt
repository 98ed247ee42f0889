/*
 * Feeds a statistics header fragment with vehicle and trip figures. start() binds two LiveData
 * sources, the vehicle and its trip activities, to the fragment's view lifecycle. It then lays out
 * numbered slots on the view. The observers push formatted, unit-converted values into those
 * slots. Slot indices shift when isGts300() is true, because that model has no total-distance
 * slot. The activity observer caches each list so a later vehicle update can recompute the
 * averages.
 */
package com.veltato.bike.ui.vehicle.statistics

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.vehicle.VehicleModel
import com.veltato.bike.data.vehicle.VespaFamily
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.database.entities.Activity
import com.veltato.bike.database.entities.Vehicle
import com.veltato.bike.database.livedata.ActivityLiveData
import com.veltato.bike.database.livedata.VehicleLiveData
import java.text.DecimalFormat
import kotlin.math.roundToInt

internal class StatisticsHeaderPresenter(private val view: StatisticsHeaderFragment) {

    private val TAG = "StatisticsHeaderPresenter"

    private var vehicleDataProvider: VehicleLiveData? = null
    private var activityDataProvider: ActivityLiveData? = null

    private var vehicleLiveData: LiveData<Vehicle>? = null
    private var activityLiveData: LiveData<List<Activity>>? = null

    private var vehicleLiveDataObserver: Observer<Vehicle>? = null
    private var activityLiveDataObserver: Observer<List<Activity>>? = null

    /**
     * Most recent list from the activity observer, null until the first emission;
     * updateVehicleData reuses it.
     */
    private var activityList: List<Activity>? = null

    var distanceFormatter = DecimalFormat("0.0")
    var avgConsumptionFormatter = DecimalFormat("0.0")

    /**
     * These three values are read from DataManager once, when the presenter is built, and fix the
     * slot layout for its lifetime.
     */
    var associatedVehicleModel: VehicleModel? = DataManager.associatedVehicleModel
    var vespaFamily: VespaFamily = VespaFamily.fromVehicleModel(associatedVehicleModel)
    var assoiciatedVehicleSerial: String = DataManager.associatedVehicleSerial ?: ""

    /**
     * Needs the fragment's view lifecycle owner to exist, since both observers are bound to it.
     */
    fun start() {
        // With no current user, the vehicle query receives an empty uid.
        val userUid = DataManager.currentUser?.id ?: ""

        vehicleDataProvider = ViewModelProvider(
                    view
                )[VehicleLiveData::class.java]

        activityDataProvider = ViewModelProvider(
                    view
                )[ActivityLiveData::class.java]

        activityLiveData = activityDataProvider?.getAllTripActivities(
            AppDatabase.INSTANCE.activity(),
           assoiciatedVehicleSerial
        )

        activityLiveDataObserver = object : Observer<List<Activity>> {
            override fun onChanged(activityList: List<Activity>) {
                // The list is cached before the update so updateVehicleData can replay it.
                this@StatisticsHeaderPresenter.activityList = activityList
                updateActivitiesData(activityList)
            }
        }

        activityLiveDataObserver?.let { activityLiveData?.observe(view.viewLifecycleOwner, it)}

        vehicleLiveData = vehicleDataProvider?.getVehicle(
            AppDatabase.INSTANCE.vehicle(),
            assoiciatedVehicleSerial,
            userUid
        )

        vehicleLiveDataObserver = object : Observer<Vehicle> {
            override fun onChanged(vehicle: Vehicle) {
                updateVehicleData(vehicle)
                Firebase.crashlytics.setCustomKey("vehicleModelName", vehicle.name ?: "")
            }
        }

        vehicleLiveDataObserver?.let { vehicleLiveData?.observe(view.viewLifecycleOwner, it)}

        // Remove distance item for Gts300 model
        if (!isGts300()) view.setupItem(0, R.drawable.ic_stats_total_distance, view.getString(R.string.home_widget_authenticated_info_distance_vehicle))

        // Example: a GTS 300 gets app distance in slot 0 and consumption in slot 1, while other
        // models use slots 0, 1 and 2.
        view.setupItem(if (isGts300()) 0 else 1, R.drawable.ic_stats_distance_app, view.getString(R.string.home_widget_authenticated_info_distance_app))
        when(vespaFamily){
            // isGts300() requires the GTS family, so an ELETTRICA vehicle always has three slots
            // and uses slot 2.
            VespaFamily.ELETTRICA -> {
                view.setupItem(2, R.drawable.ic_stats_avg_cons_elettrica, view.getString(R.string.home_widget_authenticated_info_average_consumption))
            }
            else -> {
                // Gts300 has no total distance item, so average consumption moves up one slot
                view.setupItem(if(isGts300()) 1 else 2, R.drawable.ic_stats_avg_cons, view.getString(R.string.home_widget_authenticated_info_average_consumption))
            }
        }

    }

    /**
     * Must agree with the slots set up in start(): two for a GTS 300, three otherwise.
     */
    fun getViewCount(): Int = if (isGts300()) 2 else 3

    private fun updateActivitiesData(activityList: List<Activity>) {

        Log.d(TAG,"updateTripActivities: ${activityList.size}")

        // Totals are summed in metric units and converted only after the averages are taken.
        var distance = 0.0
        var energyConsumed = 0.0
        var totalConsumed = 0.0

        activityList.forEach {
            distance += it.updatedValue
            energyConsumed += it.tripEnergyCons
            totalConsumed += it.consumedLiters
        }

        var avgEnergyConsumption = 0.0
        var avgFuelConsumption = 0.0

        // The zero guards leave an average at 0 instead of dividing by zero. Example: 150 distance
        // and 30 energy give 0.2 energy per distance, while 150 distance over 5 litres gives 30
        // distance per litre.
        if(distance > 0)
            avgEnergyConsumption = energyConsumed / distance

        if(totalConsumed > 0)
            avgFuelConsumption = distance / totalConsumed

        // Converted into the user's chosen units, then formatted to one decimal place below.
        val distanceValueInCUnit = DataManager.vehicleDataManager.distanceFromMetricToCurrentUnit(distance)
        val avEnergyConsumptionValueInCUnit = DataManager.vehicleDataManager.energyConsumptionFromMetricToCurrentUnit(avgEnergyConsumption)
        val avgConsumptionValueInCUnit = DataManager.vehicleDataManager.fuelConsumptionFromMetricToCurrentUnit(avgFuelConsumption)

        view.updateItem(if (isGts300()) 0 else 1, distanceFormatter.format(distanceValueInCUnit), DataManager.vehicleDataManager.distanceUnit.symbol)

        when(vespaFamily){
            VespaFamily.ELETTRICA -> {
                view.updateItem(2, avgConsumptionFormatter.format(avEnergyConsumptionValueInCUnit), DataManager.vehicleDataManager.energyConsumptionUnit.symbol)
            }
            else -> {
                view.updateItem(if(isGts300()) 1 else 2, avgConsumptionFormatter.format(avgConsumptionValueInCUnit), DataManager.vehicleDataManager.fuelConsumptionUnit.symbol)
            }
        }
    }

    fun updateVehicleData(vehicle: Vehicle) {
        view.updateVehicleName(vehicle.name)

        if (!isGts300()) {
            // A null total mileage shows as 0, rounded to a whole number.
            view.updateItem(0, DataManager.vehicleDataManager.distanceFromMetricToCurrentUnit(vehicle.totalMileage ?: 0.0).roundToInt().toString(), DataManager.vehicleDataManager.distanceUnit.symbol)
            // Replays the cached activities so the averages are refreshed after the vehicle
            // changes.
            if(activityList != null) updateActivitiesData(activityList!!)
        }
    }

    /**
     * The non-null assertion runs only when the family is GTS, because && short-circuits; a null
     * model at that point throws.
     */
    fun isGts300() = vespaFamily == VespaFamily.GTS && VespaFamily.VespaModel.fromVehicleModel(associatedVehicleModel!!) == VespaFamily.VespaModel.GTS_300
}
