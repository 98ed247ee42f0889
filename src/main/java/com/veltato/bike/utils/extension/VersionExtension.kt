/*
 * Compares dotted version strings ("1.10.2") part by part as numbers; a missing or non-numeric part
 * counts as 0. The result is negative, zero or positive like compareTo.
 */
package com.veltato.bike.utils.extension

fun compareVersions(first: String, second: String): Int {
    val a = first.split(".")
    val b = second.split(".")
    for (i in 0 until maxOf(a.size, b.size)) {
        val diff = (a.getOrNull(i)?.trim()?.toIntOrNull() ?: 0).compareTo(b.getOrNull(i)?.trim()?.toIntOrNull() ?: 0)
        if (diff != 0) return diff
    }
    return 0
}

/**
 * Compares only the first (major) part, so "2.0.0" and "2.3.1" give 0.
 */
fun compareMajorVersions(first: String, second: String): Int =
    compareVersions(first.substringBefore("."), second.substringBefore("."))
