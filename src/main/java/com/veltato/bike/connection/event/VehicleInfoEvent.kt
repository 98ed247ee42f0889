/*
 * Groups event types; OnVehicleInfoUpdated carries an updated PMP4VehicleInfo.
 */
package com.veltato.bike.connection.event

import com.veltato.bike.connection.pmp4.PMP4VehicleInfo

class VehicleInfoEvent {

    class OnVehicleInfoUpdated(val vehicleInfo: PMP4VehicleInfo)
}
