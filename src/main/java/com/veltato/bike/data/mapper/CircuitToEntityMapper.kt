/*
 * Flattens a Circuit and its optional CircuitDetail into one CircuitEntity row, storing the detail
 * as JSON so that CircuitEntityToModelMapper can read it back.
 */
package com.veltato.bike.data.mapper

import com.google.gson.Gson
import com.veltato.bike.core.extension.Mapper
import com.veltato.bike.data.model.Circuit
import com.veltato.bike.data.model.CircuitDetail
import com.veltato.bike.database.entities.CircuitEntity

class CircuitToEntityMapper : Mapper<Pair<Circuit, CircuitDetail?>, CircuitEntity> {

    override fun map(input: Pair<Circuit, CircuitDetail?>): CircuitEntity {
        // A null detail is stored as an empty string, the marker the reverse mapper turns back
        // into null with detailRequired set to true; detailRequired itself is not stored.
        return CircuitEntity(
            id = input.first.id,
            name = input.first.name,
            thumbnail = input.first.thumbnail,
            country = input.first.country,
            latitude = input.first.latitude,
            longitude = input.first.longitude,
            flag = input.first.flag,
            lastUpdated = input.first.lastUpdated,
            version = input.first.version,
            detailData = input.second?.let { Gson().toJson(input.second) } ?: ""
        )
    }

}
