/*
 * Runs the vehicle pairing screen: it checks that the selected model's DBC file exists, starts
 * discovery through DataManager and turns EventBus discovery results into view updates. Results
 * from either dashboard type end up in mVehicleSerial, which onForwardClick hands to the save
 * step. registerEvents must be called before discovery starts so that the results are delivered,
 * and unregisterEvents must be called once the screen stops.
 */
package com.veltato.bike.ui.vehicle.pairing.discover

import android.bluetooth.le.ScanResult
import android.util.Log
import com.elnobex.utils.intent.IntentUtils
import com.veltato.bike.connection.event.ConnectionEvent
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.vehicle.IVehicleModel
import com.veltato.bike.data.vehicle.VehicleModel
import com.veltato.bike.database.entities.Vehicle
import com.veltato.bike.ui.commons.checkLocationSettings
import com.veltato.bike.utils.extension.isFileInAssets
import com.veltato.bike.utils.extension.isRawResourceExists
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConnectionPairingPresenter(private val view: ConnectionPairingFragment, val model: VehicleModel?) {

    /**
     * Null until a found event or a selection sets it; onForwardClick passes it on even if still
     * null.
     */
    private var mVehicleSerial: String? = null

    fun start() {
        view.setupViews(model.toString())
    }

    fun onForwardClick() {
        view.goToVehicleSave(model, mVehicleSerial)
    }

    fun onOpenBluetoothClick() {
        IntentUtils.openBluetoothSettings(view.requireContext())
    }

    fun registerEvents() {
        EventBus.getDefault().register(this)
    }

    fun unregisterEvents() {
        EventBus.getDefault().unregister(this)
    }

    fun startDiscovery() {
        // Without a model there is no DBC name to check, so nothing starts and the view is not
        // told.
        if (model == null) return
        Log.d("[DEBUG]", "START DIS!")

        // PMP3 models must pass the location settings check and need "<dbcFileName>.dbc" in
        // assets; other models need a raw resource named dbcFileName.
        if (model.dashboardModel == IVehicleModel.DashboardModel.PMP3) {
            checkLocationSettings(view.requireContext()) { success, exception ->
                if (!success) {
                    // 4403: request code for the location settings resolution
                    exception?.startResolutionForResult(view.requireActivity(), 4403)
                    // The connect-issue dialog is shown even when a resolution was launched, and
                    // discovery does not start.
                    view.showConnectIssueDialog()
                } else if (view.requireContext().isFileInAssets("${model.dbcFileName}.dbc")) {
                    internalStartDiscovery(model)
                } else {
                    view.showDBCNotFoundMessage()
                }
            }
        } else {
            if (view.requireContext().isRawResourceExists(model.dbcFileName)) {
                internalStartDiscovery(model)
            } else {
                view.showDBCNotFoundMessage()
            }
        }
    }

    private fun internalStartDiscovery(vehicleModel: VehicleModel) {
        DataManager.setupDashboardConnector(vehicleModel)
        val dbcRawResource = vehicleModel.getDBCRawResourceId(view.requireContext())
        DataManager.startDiscovery(dbcRawResource, vehicleModel.dbcFileName)
        view.onDiscoveryStarted()
    }

    fun stopDiscovery() {
        DataManager.stopDiscovery()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVehicleFound(event: ConnectionEvent.Pmp2.OnVehicleFound) {
        // PMP2 results carry the serial directly, so no Bluetooth address is stored here.
        mVehicleSerial = event.pmp2.serial
        view.onVehicleFound()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVehicleFound(event: ConnectionEvent.Pmp3.OnVehicleFound) {
        // A single result is picked automatically; with, say, three, the view lists them and the
        // user's choice comes back through onVehicleSelected.
        when (event.vehicleList.size) {
            0 -> view.onVehicleNotFound()
            1 -> onVehicleSelected(event.vehicleList.first())
            else -> view.onVehicleListFound(event.vehicleList)
        }
    }

    fun onVehicleSelected(vehicle: ScanResult) {
        DataManager.setBluetoothDeviceAddress(vehicle.device.address)
        // The serial is derived from the same address handed to DataManager above.
        mVehicleSerial = Vehicle.convertBluetoothAddressToSerialNumber(vehicle.device.address)
        view.onVehicleFound()
    }
}
