/*
 * Loads a vehicle's service history and service plan and feeds them to ServiceFragment. start
 * reads every service stored for the current user and the vehicle serial, indexes them by plan id
 * and counts their operations. It then parses the vehicle model's raw JSON plan with Gson and
 * updates the list, the count, the dealer, the vehicle name and the next service, in that order.
 * The favourite dealer is kept as JSON in PersistentPreferences: setDealerAsFavourite writes it
 * and updateFavouriteDealer reads it.
 */
package com.veltato.bike.ui.service

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.entities.ServiceProgram
import com.veltato.bike.data.model.Dealer
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.database.entities.Service
import com.veltato.bike.database.entities.Vehicle

class ServicePresenter(private val view: ServiceFragment, val vehicle: Vehicle) {

    /**
     * A single Gson instance, created on first use, parses the plan and reads and writes the
     * dealer JSON.
     */
    private val mMapper: Gson by lazy {
        GsonBuilder().create()
    }

    fun start() {
        // With no current user, the query runs with an empty user id.
        val serviceList = AppDatabase.INSTANCE.service().getAll(DataManager.getCurrentUser()?.id ?: "", vehicle.serial)

        val serviceStatus = HashMap<String, Service>()
        var operationsDoneCount = 0

        serviceList.forEach {
            val opsSet = Service.operationStringAsSet(it.operations)
            // A later service with the same planId replaces the earlier one in the map, but both
            // are counted: records with 2 and 3 operations give a count of 5.
            serviceStatus[it.planId] = it
            operationsDoneCount += opsSet.size
        }

        // When there is no model, no resource id or the id is 0, the list is never updated and the
        // container keeps its layout contents.
        DataManager.getVehicleModel(vehicle)?.servicesFileRawResourceId?.let { fileRawResourceId ->
            if (fileRawResourceId != 0) {
                // requireContext throws if the fragment is not attached when start runs.
                val json = view.requireContext().resources.openRawResource(fileRawResourceId).bufferedReader().use { it.readText() }
                val serviceProgramList: List<ServiceProgram> = mMapper.fromJson(json, object : TypeToken<List<ServiceProgram>>() {}.type)
                updateList(serviceStatus, serviceProgramList)
            }
        }

        updateMaintenanceData(operationsDoneCount)
        updateFavouriteDealer()
        updateVehicleData(vehicle)
        updateNextService(vehicle)
    }

    fun stop() {

    }

    fun setDealerAsFavourite(dealer: Dealer) {
        val json = mMapper.toJson(dealer)
        PersistentPreferences.preferredDealer = json
        updateFavouriteDealer()
    }

    private fun updateNextService(vehicle: Vehicle) {
        // If the model is missing or its flag is not true, the next-service box is hidden.
        if (DataManager.getVehicleModel(vehicle)?.totalMileageFromOdometer != true) {
            view.updateNextService(null)
            return
        }
        // Next service only for associated vehicle
        if (vehicle.serial == DataManager.getAssociatedVehicle()?.serial) {
            // The !! throws if there is an associated vehicle but no model for it.
            val km = DataManager.vehicleDataManager.getKilometersToNextService(vehicle, DataManager.getAssociatedVehicleModel()!!)
            // An unknown distance is shown as "--" followed by the unit symbol.
            var kmDistance = km?.let { DataManager.vehicleDataManager.distanceFromMetricToCurrentUnit(it).toInt() }?.toString() ?: "--"
            view.updateNextService("$kmDistance ${DataManager.vehicleDataManager.distanceUnit.symbol}")
        }
    }

    private fun updateList(serviceMap: Map<String, Service>, serviceProgramList: List<ServiceProgram>) {
        view.updateList(serviceProgramList, serviceMap)
    }

    private fun updateMaintenanceData(operationsDoneCount: Int) {
        view.updateOperationsCount(operationsDoneCount)
    }

    private fun updateVehicleData(vehicle: Vehicle) {
        // A null name is shown as empty text.
        view.updateVehicleData(vehicle.name  ?: "")
    }

    private fun updateFavouriteDealer() {
        PersistentPreferences.preferredDealer.let {
            // An empty string means no dealer has been stored, and the view is left unchanged;
            // otherwise the address is shown as "address, city".
            if (it.isNotEmpty()) {
                val dealer: Dealer = mMapper.fromJson(it, object : TypeToken<Dealer>() {}.type)
                view.updateFavouriteDealer(dealer.properties.companyName, "${dealer.properties.address}, ${dealer.properties.city}")
            }
        }
    }
}
