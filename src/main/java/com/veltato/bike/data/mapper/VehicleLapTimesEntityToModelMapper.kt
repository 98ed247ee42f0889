/*
 * Copies a stored lap time row into the LapTime model field by field.
 */
package com.veltato.bike.data.mapper

import com.veltato.bike.core.extension.Mapper
import com.veltato.bike.data.model.LapTime
import com.veltato.bike.database.entities.VehicleLapTimeEntity

class VehicleLapTimesEntityToModelMapper : Mapper<VehicleLapTimeEntity, LapTime> {

    override fun map(input: VehicleLapTimeEntity): LapTime {
        // settingId is copied as stored, so an empty string written by
        // VehicleLapTimesToEntityMapper for a null id reads back as an empty string, not as null.
        return LapTime(
            id = input.id,
            circuitName = input.circuitName,
            settingId = input.settingId,
            settingName = input.settingName,
            vin = input.vin,
            lapTime = input.lapTime,
            date = input.date,
            isHidden = input.isHidden
        )
    }

}
