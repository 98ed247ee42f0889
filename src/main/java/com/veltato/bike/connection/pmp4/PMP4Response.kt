/*
 * Outcomes of a command, each paired with a readable message.
 */
package com.veltato.bike.connection.pmp4

enum class PMP4Response(val message: String) {
    COMMAND_SUCCESS("Command ok"),
    SERVICE_UNAVAILABLE("Service not available")
}
