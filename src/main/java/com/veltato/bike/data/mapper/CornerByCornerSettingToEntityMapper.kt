/*
 * Writes a CornerByCornerSetting model into its database entity, the reverse of
 * CornerByCornerSettingEntityToModelMapper.
 */
package com.veltato.bike.data.mapper

import com.google.gson.Gson
import com.veltato.bike.core.extension.Mapper
import com.veltato.bike.data.model.CornerByCornerSetting
import com.veltato.bike.database.entities.CornerByCornerSettingEntity

class CornerByCornerSettingToEntityMapper : Mapper<CornerByCornerSetting, CornerByCornerSettingEntity> {

    override fun map(input: CornerByCornerSetting): CornerByCornerSettingEntity {
        // Only settings changes shape: Gson turns the point list into a JSON string, which the
        // reverse mapper parses with a typed TypeToken, and every other field is copied unchanged.
        return CornerByCornerSettingEntity(
            id = input.id,
            circuitId = input.circuitId,
            createdBy = input.createdBy,
            name = input.name,
            vehicleVin = input.vehicleVin,
            settings = Gson().toJson(input.settings),
            vehicleModel = input.vehicleModel,
            version = input.version,
            createdAt = input.createdAt,
            modifiedAt = input.modifiedAt
        )
    }

}
