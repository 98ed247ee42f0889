package com.veltato.bike.connection.pmp4

/**
 * Data class to encapsulate a command entry for sending commands.
 *
 * @property command The PMP4 command to be sent.
 * @property extraString Additional string data associated with the command.
 * @property data Raw byte data for the command, if any.
 * @property callback Optional callback receiving the error and a string result.
 */
data class PMP4CommandEntry(
    val command: PMP4Command,
    val extraString: String?,
    val data: ByteArray?,
    val callback: ((PMP4Error, String) -> Unit)? = null
)
