/*
 * Converts a circuit detail response into the CircuitDetail model, copying each setting point into
 * a CircuitWaypoint and renaming fields on the way, such as circuitId to id and type to mode.
 */
package com.veltato.bike.data.mapper

import com.veltato.bike.core.extension.Mapper
import com.veltato.bike.data.model.CircuitDetail
import com.veltato.bike.data.model.CircuitWaypoint
import com.veltato.bike.data.model.response.CircuitDetailResponse

class CircuitDetailResponseToModelMapper : Mapper<CircuitDetailResponse, CircuitDetail> {

    override fun map(input: CircuitDetailResponse): CircuitDetail {
        // Waypoints keep the order of input.settingPoints, and an empty list gives a detail with
        // no waypoints.
        val waypoints: MutableList<CircuitWaypoint> = mutableListOf()
        waypoints.addAll(input.settingPoints.map {
            CircuitWaypoint(
                type = it.type,
                name = it.name,
                heading = it.heading,
                lat = it.latitude,
                long = it.longitude
            )
        })

        return CircuitDetail(
            id = input.circuitId,
            name = input.name,
            type = input.type,
            waypoints = waypoints,
            heading = input.heading,
            version = input.version
        )
    }

}
