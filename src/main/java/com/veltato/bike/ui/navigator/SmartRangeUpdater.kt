/*
 * Pushes low-latency vehicle telemetry into the SmartRangeManager singleton, but only while smart
 * range is enabled. Fuel models feed live fuel consumption in litres per hour. Electric models
 * feed battery level as electric consumption and also set the remaining range. Unmatched vehicle
 * data types are ignored, and if getInstance returns null the safe calls skip the update.
 */
package com.veltato.bike.ui.navigator

import com.veltato.bike.data.VehicleDataVespaElettrica
import com.veltato.bike.data.VehicleDataVespaElettricaPMP3
import com.veltato.bike.data.VehicleDataVespaGts300Supertech
import com.veltato.bike.data.VehicleDataVespaGts300SupertechHella
import com.veltato.bike.data.events.VehicleManagerEvent
import it.ralletix.aprilia.navigator.routing.SmartRangeManager

/**
 * Forwards live consumption and range data from the vehicle to the
 * [SmartRangeManager] when smart range is enabled.
 */
object SmartRangeUpdater {

    fun onDataReceived(event: VehicleManagerEvent.OnLowLatencyDataUpdated) {
        if (!SmartRangeManager.isSmartRangeEnabled()) return

        // The when has no else branch, so any other vehicle data class falls through with nothing
        // written.
        when (val vd = event.vehicleData) {
            is VehicleDataVespaGts300Supertech -> {
                SmartRangeManager.getInstance()?.setVehicleLiveFuelCons(vd.consumptionLh)
            }
            is VehicleDataVespaGts300SupertechHella -> {
                SmartRangeManager.getInstance()?.setVehicleLiveFuelCons(vd.consumptionLh)
            }
            is VehicleDataVespaElettrica -> {
                SmartRangeManager.getInstance()?.setVehicleLiveElectricCons(vd.getBatteryLevel())
                SmartRangeManager.getInstance()?.remainingRangeKm = vd.residualRangeKm
            }
            is VehicleDataVespaElettricaPMP3 -> {
                SmartRangeManager.getInstance()?.setVehicleLiveElectricCons(vd.batteryLevel)
                SmartRangeManager.getInstance()?.remainingRangeKm = vd.residualRangeKm
            }
        }
    }
}
