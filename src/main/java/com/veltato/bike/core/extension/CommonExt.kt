/*
 * Scales sizes by the system display density and strips accents from text, keeping no state.
 */
@file:JvmName("CommonExt")
@file:JvmMultifileClass

package com.veltato.bike.core.extension

import android.content.res.Resources

import java.text.Normalizer
import java.util.regex.Pattern

import kotlin.math.roundToInt

/**
 * Multiplies by density and rounds, so 10 at density 2.75 gives 28.
 */
fun Int.toDp() = (this * Resources.getSystem().displayMetrics.density).roundToInt()
fun Float.toDp() = (this * Resources.getSystem().displayMetrics.density).roundToInt()

fun String.deAccent(): String {
    try {
        val temp = Normalizer.normalize(this, Normalizer.Form.NFD)
        val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
        // NFD splits accents into removable marks, but đ has no decomposition, so it is mapped by
        // hand.
        return pattern.matcher(temp)
            .replaceAll("")
            .replace("đ", "d")
            .replace("Đ", "D")
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // Reached only when normalising or matching throws.
    return ""
}
