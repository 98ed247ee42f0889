/*
 * Builds a Circuit from one item of a circuit list response, renaming thumbnailUrl, countryCode
 * and flagUrl to the model's fields.
 */
package com.veltato.bike.data.mapper

import com.veltato.bike.core.extension.Mapper
import com.veltato.bike.data.model.Circuit
import com.veltato.bike.data.model.response.CircuitItemResponse

class CircuitResponseToModelMapper : Mapper<CircuitItemResponse, Circuit> {

    /**
     * lastUpdated is the time of mapping in epoch milliseconds, not a value from the response, and
     * detailRequired is always true because a list item carries no CircuitDetail.
     */
    override fun map(input: CircuitItemResponse): Circuit =
        Circuit(
            id = input.circuitId,
            name = input.name,
            thumbnail = input.thumbnailUrl,
            country = input.countryCode,
            latitude = input.latitude,
            longitude = input.longitude,
            flag = input.flagUrl,
            lastUpdated = System.currentTimeMillis(),
            version = input.version,
            needUpdate = true
        )

}
