/*
 * Applies one vehicle data snapshot to the vehicle, its trip, its alerts and its fuel or battery
 * activity, choosing the calls by the snapshot's concrete model type. Every handled branch calls
 * updateVehicle, then updateTrip, then updateAlerts with both flags false, and most then add one
 * model-specific step. The service alert check runs last, after the branch, and an unhandled type
 * throws before reaching it.
 */
package com.veltato.bike.data.vehicle

import com.veltato.bike.data.VehicleDataVespaElettrica
import com.veltato.bike.data.VehicleDataVespaElettricaPMP3
import com.veltato.bike.data.VehicleDataVespaGts125Supertech
import com.veltato.bike.data.VehicleDataVespaGts125SupertechHella
import com.veltato.bike.data.VehicleDataVespaGts300
import com.veltato.bike.data.VehicleDataVespaGts300Supertech
import com.veltato.bike.data.VehicleDataVespaGts300SupertechHella
import com.veltato.bike.data.VehicleDataVespaPrimavera125
import com.veltato.bike.data.VehicleDataVespaPrimaveraLCD
import com.veltato.bike.data.VehicleDataVespaSport
import com.veltato.bike.database.entities.Activity
import com.veltato.bike.database.entities.Vehicle

/**
 * The activity may be null and is passed unchanged into every updateTrip call.
 */
internal class UpdateTripAction(private val vehicleData: BaseVehicleData, private val manager: VehicleDataManager, private val vehicle: Vehicle, private val activity: Activity?, private val vehicleModel: IVehicleModel) {
    /**
     * Dispatches on the first matching is-check; the smart cast in each branch lets that model's
     * own fields be read without an explicit cast.
     */
    fun run() {
        // Electric model: updateTrip takes the whole data object instead of separate trip fields,
        // and battery level takes the place of fuel level.
        if (vehicleData is VehicleDataVespaElettrica) {
            manager.updateVehicle(vehicle, vehicleData)
            manager.updateTrip(vehicle, vehicleData, activity)
            manager.updateAlerts(vehicle, false, false)
            // Here the low external temperature flag is read through a method; the PMP3 branch
            // reads a property of the same name.
            manager.checkExternalTemperatureAlarm(vehicleData.isLowExternalTemp())
            manager.updateBatteryLevelActivity(vehicle, vehicleData)
        } else if (vehicleData is VehicleDataVespaSport) {
            manager.updateVehicle(vehicle, vehicleData)
            // This model passes null for the traction control counter, as the Gts125Supertech
            // branch also does.
            manager.updateTrip(vehicle, activity, vehicleData.tripDistanceKm, vehicleData.avgConsumptionKml, vehicleData.tripEvaluation, null)
            manager.updateAlerts(vehicle, false, false)
            manager.updateFuelLevelActivity(vehicle, vehicleData.fuelLevel)
        } else if (vehicleData is VehicleDataVespaGts300Supertech) {
            manager.updateVehicle(vehicle, vehicleData)
            // The Gts300Supertech, its Hella variant and the Gts125 Hella variant make identical
            // calls, each passing the traction control counter.
            manager.updateTrip(vehicle, activity, vehicleData.tripDistanceKm, vehicleData.avgConsumptionKml, vehicleData.tripEvaluation, vehicleData.tractionControlCounter)
            manager.updateAlerts(vehicle, false, false)
            manager.updateFuelLevelActivity(vehicle, vehicleData.fuelLevel)
        } else if (vehicleData is VehicleDataVespaGts300SupertechHella) {
            manager.updateVehicle(vehicle, vehicleData)
            manager.updateTrip(vehicle, activity, vehicleData.tripDistanceKm, vehicleData.avgConsumptionKml, vehicleData.tripEvaluation, vehicleData.tractionControlCounter)
            manager.updateAlerts(vehicle, false, false)
            manager.updateFuelLevelActivity(vehicle, vehicleData.fuelLevel)
        } else if (vehicleData is VehicleDataVespaGts125SupertechHella) {
            manager.updateVehicle(vehicle, vehicleData)
            manager.updateTrip(vehicle, activity, vehicleData.tripDistanceKm, vehicleData.avgConsumptionKml, vehicleData.tripEvaluation, vehicleData.tractionControlCounter)
            manager.updateAlerts(vehicle, false, false)
            manager.updateFuelLevelActivity(vehicle, vehicleData.fuelLevel)
        } else if (vehicleData is VehicleDataVespaGts125Supertech) {
            manager.updateVehicle(vehicle, vehicleData)
            manager.updateTrip(vehicle, activity, vehicleData.tripDistanceKm, vehicleData.avgConsumptionKml, vehicleData.tripEvaluation, null)
            manager.updateAlerts(vehicle, false, false)
            manager.updateFuelLevelActivity(vehicle, vehicleData.fuelLevel)
        } else if (vehicleData is VehicleDataVespaGts300) {
            manager.updateVehicle(vehicle, vehicleData)
            manager.updateTrip(vehicle, activity, vehicleData.tripDistanceKm, vehicleData.avgConsumptionKml, vehicleData.tripEvaluation, vehicleData.tractionControlCounter)
            manager.updateAlerts(vehicle, false, false)
        } else if (vehicleData is VehicleDataVespaPrimavera125) {
            // Both Primavera branches pass the traction control counter and update fuel level,
            // matching the Supertech branches.
            manager.updateVehicle(vehicle, vehicleData)
            manager.updateTrip(vehicle, activity, vehicleData.tripDistanceKm, vehicleData.avgConsumptionKml, vehicleData.tripEvaluation, vehicleData.tractionControlCounter)
            manager.updateAlerts(vehicle, false, false)
            manager.updateFuelLevelActivity(vehicle, vehicleData.fuelLevel)
        } else if (vehicleData is VehicleDataVespaPrimaveraLCD) {
            manager.updateVehicle(vehicle, vehicleData)
            manager.updateTrip(vehicle, activity, vehicleData.tripDistanceKm, vehicleData.avgConsumptionKml, vehicleData.tripEvaluation, vehicleData.tractionControlCounter)
            manager.updateAlerts(vehicle, false, false)
            manager.updateFuelLevelActivity(vehicle, vehicleData.fuelLevel)
        } else if (vehicleData is VehicleDataVespaElettricaPMP3) {
            // The second electric variant makes the same calls as the first electric branch.
            manager.updateVehicle(vehicle, vehicleData)
            manager.updateTrip(vehicle, vehicleData, activity)
            manager.updateAlerts(vehicle, false, false)
            manager.checkExternalTemperatureAlarm(vehicleData.isLowExternalTemp)
            manager.updateBatteryLevelActivity(vehicle, vehicleData)
        } else {
            // An unhandled type throws before any manager call, so nothing is updated and the
            // service alert check below is skipped.
            throw RuntimeException("vehicleData type not handled: $vehicleData")
        }
        // Runs for every handled type, after that branch's updates, using the vehicle model given
        // at construction.
        manager.checkServiceAlert(vehicle, vehicleModel)
    }

}
