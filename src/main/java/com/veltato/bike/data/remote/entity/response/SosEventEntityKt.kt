/*
 * Converts an SOS event response into the UI-layer SosEvent model.
 */
package com.veltato.bike.data.remote.entity.response

import com.veltato.bike.ui.sos.model.SosEvent
import java.util.Date

fun SosEventEntity.toDomain(): SosEvent {
    // The names are joined with one space, and createdAt is the conversion time.
    return SosEvent(
        id = id,
        senderName = "$senderFirstName $senderLastName",
        senderEmailAddress = senderEmailAddress,
        senderPhone = senderPhone,
        latitude = latitude,
        longitude = longitude,
        createdAt = Date(),
    )
}
