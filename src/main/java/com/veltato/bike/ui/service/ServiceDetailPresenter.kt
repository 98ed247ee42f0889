/*
 * Holds the editable state of one service record for a vehicle and program and pushes it to the
 * detail fragment. start() must run first: it seeds the dealer from the stored preferred dealer,
 * then lets an existing Service record override km, date and dealer, and otherwise falls back to
 * vehicle defaults. Every assignment to vehicleKm, serviceDate or dealerName re-evaluates the save
 * button. Checked interventions collect in operationsSet. saveService merges them with the fields
 * into the loaded record or a new one and hands it to DataManager.
 */
package com.veltato.bike.ui.service

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.entities.ServiceProgram
import com.veltato.bike.data.model.Dealer
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.database.entities.Service
import com.veltato.bike.database.entities.Vehicle

import timber.log.Timber

class ServiceDetailPresenter(
    private val view: ServiceDetailFragment,
    private val serviceProgram: ServiceProgram,
    private val vehicle: Vehicle
) {

    private val TAG = "ServiceDetailPresenter"

    /**
     * Null until start finds a stored record; saveService uses it to choose between updating that
     * object and creating a new Service.
     */
    private var mService: Service? = null

    /**
     * Ids of checked interventions; a set, so checking the same one twice stores it once.
     */
    private val operationsSet: HashSet<String> = HashSet()

    private val mMapper: Gson by lazy {
        GsonBuilder().create()
    }

    fun start() {
        val preferredDealerData = PersistentPreferences.getPreferredDealer()
        // The preferred dealer is kept as JSON; an empty string means none is set, so dealerName
        // stays null.
        if (preferredDealerData.isNotEmpty()) {
            val preferredDealer = mMapper.fromJson<Dealer>(
                preferredDealerData,
                object : TypeToken<Dealer>() {}.type
            )
            dealerName = preferredDealer?.properties?.companyName ?: ""
        }

        mService = AppDatabase.INSTANCE.service().get(vehicle.serial, vehicle.userId, serviceProgram.id)
        // A stored record's dealer name replaces the preferred dealer, even when the stored name
        // is null.
        if (mService != null) {
            vehicleKm = mService?.km!!
            serviceDate = mService?.date!!
            dealerName = mService?.dealerName
        } else {
            // With no stored record, km starts from the vehicle's last service km when known, and
            // the date is now.
            vehicle.lastServiceKm?.let { vehicleKm = it.toLong() }
            serviceDate = System.currentTimeMillis()
        }

        updateList(mService)

        view.setSaveButton(mService != null)
        updateServiceTitle()
        updateGarageName()
    }

    fun stop() {

    }

    /**
     * The setters run checkSaveButton, so the assignments in start already update the view.
     */
    var vehicleKm: Long? = null
        set(value) {
            field = value
            checkSaveButton()
        }

    var serviceDate: Long = System.currentTimeMillis()
        set(value) {
            field = value
            checkSaveButton()
        }

    var dealerName: String? = null
        set(value) {
            field = value
            checkSaveButton()
        }

    public fun saveService() {
        Timber.d("saveService")
        val operations = Service.operationListAsString(this.operationsSet.toList())
        val dealerName = dealerName
        val date = serviceDate
        // Values are read into locals once; an unset km is saved as 0.
        val km = vehicleKm
        var service = mService
        if (service != null) {
            service.operations = operations
            service.dealerName = dealerName
            service.date = date
            service.km = km ?: 0
        } else {
            service = Service(vehicle.serial, serviceProgram.id, vehicle.userId, km ?: 0, date, "", dealerName, operations, null)
        }
        Timber.d("saving service: $service")
        DataManager.insertOrUpdateService(service)
        view.onServiceSaved()


    }

    fun checkIntervention(intervention: ServiceProgram.Intervention, checked: Boolean) {
        if (checked)
            operationsSet.add(intervention.id)
        else
            operationsSet.remove(intervention.id)
    }

    fun onSaveServiceClick() {
        view.showRegisterBottomSheetDialog(vehicleKm, serviceDate, dealerName)
        checkSaveButton()
    }

    /**
     * Despite the name, this returns true as soon as any one intervention is checked.
     */
    fun allSelected(): Boolean {
        return !operationsSet.isEmpty()
    }

    private fun updateList(service: Service?) {
        view.updateList(serviceProgram.interventionList, service)
    }

    // Numeric titles are metric distances, shown in the user's current unit
    private fun updateServiceTitle() {
        // For example, title "1000" parses to 1000.0, is converted to the current unit, truncated
        // with toInt and followed by the unit symbol; a non-numeric title is shown unchanged.
        val distance = serviceProgram.title.toDoubleOrNull()?.run {
            val doubleDistance = DataManager.vehicleDataManager.distanceFromMetricToCurrentUnit(this)
            "${doubleDistance.toInt()} ${DataManager.vehicleDataManager.distanceUnit.symbol}"
        } ?: serviceProgram.title
        view.updateServiceTitle(view.getString(R.string.service_detail_title, distance))
    }

    private fun updateGarageName() {
        view.updateGarageName(dealerName)
    }

    private fun checkSaveButton() {
        // Only km matters here: the date always has a value, and the dealer may stay null.
        view.saveButtonEnabled(vehicleKm != null)
    }
}
