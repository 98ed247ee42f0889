/*
 * Reads one bit of an Int; a null position yields 0.
 */
package com.elnobex.utils.data

fun Int.getBitValue(position: Int?): Int = position?.let {
    (this shr it) and 0x01
} ?: 0
