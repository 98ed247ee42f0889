/*
 * Rebuilds a stored circuit row into the Circuit model plus its optional CircuitDetail, the
 * reverse of CircuitToEntityMapper.
 */
package com.veltato.bike.data.mapper

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veltato.bike.core.extension.Mapper
import com.veltato.bike.data.model.Circuit
import com.veltato.bike.data.model.CircuitDetail
import com.veltato.bike.database.entities.CircuitEntity

class CircuitEntityToModelMapper : Mapper<CircuitEntity, Pair<Circuit, CircuitDetail?>> {

    override fun map(input: CircuitEntity): Pair<Circuit, CircuitDetail?> {
        // An empty detailData string is how CircuitToEntityMapper stores a missing detail, so it
        // becomes null here; any other text is parsed by Gson as CircuitDetail JSON, and malformed
        // text makes fromJson throw.
        val detail: CircuitDetail? = if (input.detailData.isEmpty()) null
        else Gson().fromJson(
            input.detailData,
            object : TypeToken<CircuitDetail?>() {}.type
        )

        // detailRequired is true exactly when no detail was stored, so the flag marks circuits
        // whose detail is absent locally.
        val circuit = Circuit(
            id = input.id,
            name = input.name,
            thumbnail = input.thumbnail,
            country = input.country,
            latitude = input.latitude,
            longitude = input.longitude,
            flag = input.flag,
            lastUpdated = input.lastUpdated,
            version = input.version,
            needUpdate = detail == null
        )
        return Pair(circuit, detail)
    }

}
