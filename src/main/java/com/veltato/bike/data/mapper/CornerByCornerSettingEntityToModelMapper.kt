/*
 * Turns a stored corner-by-corner setting row into the model, copying every column and parsing the
 * settings column from JSON into a list of points.
 */
package com.veltato.bike.data.mapper

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veltato.bike.core.extension.Mapper
import com.veltato.bike.data.model.CornerByCornerSetting
import com.veltato.bike.data.model.CornerByCornerSettingPoint
import com.veltato.bike.database.entities.CornerByCornerSettingEntity

class CornerByCornerSettingEntityToModelMapper : Mapper<CornerByCornerSettingEntity, CornerByCornerSetting> {

    override fun map(input: CornerByCornerSettingEntity): CornerByCornerSetting {
        // The TypeToken keeps the element type CornerByCornerSettingPoint despite type erasure, so
        // Gson builds typed points; text written by CornerByCornerSettingToEntityMapper converts
        // back cleanly, while malformed JSON makes fromJson throw.
        return CornerByCornerSetting(
            id = input.id,
            circuitId = input.circuitId,
            createdBy = input.createdBy,
            name = input.name,
            vehicleVin = input.vehicleVin,
            settings = Gson().fromJson(input.settings, object : TypeToken<List<CornerByCornerSettingPoint>>() {}.type),
            vehicleModel = input.vehicleModel,
            version = input.version,
            createdAt = input.createdAt,
            modifiedAt = input.modifiedAt
        )
    }

}
