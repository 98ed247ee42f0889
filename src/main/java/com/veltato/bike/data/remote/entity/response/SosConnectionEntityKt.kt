/*
 * Turns the SOS link into the UI model, joining each first and last name with one space.
 */
@file:JvmName("SosConnectionEntityKt")

package com.veltato.bike.data.remote.entity.response

import com.veltato.bike.ui.sos.model.SosConnection

fun SosConnectionEntity.toDomain(): SosConnection {
    // A blank part still keeps the space: "Ann" and "" give "Ann ".
    val senderName = "$senderFirstName $senderLastName"
    val recipientName = "$recipientFirstName $recipientLastName"
    val connectionStatus = SosConnection.Status.convertFromValue(status)

    return SosConnection(id, senderName, senderEmailAddress, recipientName, recipientEmailAddress,
        recipientPhone, recipientRelationship, connectionStatus, primaryContact)
}
