/*
 * Describes one CAN signal's bit layout, scaling, range and unit.
 */
package com.veltato.bike.connection.pmp4

data class CANSignal(
    val name: String,
    val startBit: Int,
    val length: Int,
    val isBigEndian: Boolean,
    val isSigned: Boolean,
    val factor: Double,
    val offset: Double,
    val min: Double,
    val max: Double,
    val unit: String
) {
    /**
     * Rounds bits up to whole bytes, e.g. 9 bits gives 2.
     */
    val byteSize: Int
        get() = (length + 7) / 8
}
