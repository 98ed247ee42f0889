/*
 * Holds one CAN message definition: name, numeric id, size and signals.
 */
package com.veltato.bike.connection.pmp4

data class CANMessage(
    val name: String,
    val id: Int,
    val size: Int,
    val signals: List<CANSignal>
)
