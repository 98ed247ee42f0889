/*
 * Formats an unsigned byte as two zero-padded lowercase hex digits, e.g. 10 gives 0a.
 */
package com.veltato.bike.data.vehicle

private object HexByteFormatter : Function1<UByte, CharSequence> {
    override fun invoke(byte: UByte): CharSequence {
        val integerValue = byte.toInt() and 0xff
        return String.format("%02x", integerValue)
    }
}
