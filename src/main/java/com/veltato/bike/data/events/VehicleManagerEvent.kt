/*
 * Vehicle events: regular and low-latency data updates, each carrying BaseVehicleData, plus a fall
 * notice with no payload.
 */
package com.veltato.bike.data.events

import com.veltato.bike.data.vehicle.BaseVehicleData

class VehicleManagerEvent {
    class OnDataUpdated(val vehicleData: BaseVehicleData)
    class OnLowLatencyDataUpdated(val vehicleData: BaseVehicleData)
    object OnVehicleFall
}
