/*
 * Converts a LapTime model into its database row, the reverse of
 * VehicleLapTimesEntityToModelMapper.
 */
package com.veltato.bike.data.mapper

import com.veltato.bike.core.extension.Mapper
import com.veltato.bike.data.model.LapTime
import com.veltato.bike.database.entities.VehicleLapTimeEntity

class VehicleLapTimesToEntityMapper : Mapper<LapTime, VehicleLapTimeEntity> {

    override fun map(input: LapTime): VehicleLapTimeEntity {
        // A null settingId is stored as an empty string so the column always gets a value, and the
        // reverse mapper does not turn it back into null.
        return VehicleLapTimeEntity(
            id = input.id,
            circuitName = input.circuitName,
            settingId = input.settingId ?: "",
            settingName = input.settingName,
            vin = input.vin,
            lapTime = input.lapTime,
            date = input.date,
            isHidden = input.isHidden
        )
    }

}
