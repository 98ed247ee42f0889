/*
 * Standalone Android helper functions. isFreshInstall reads install and update times through
 * getPackageInfoCompat so it works on any API level, and the Int dpToPx converts its argument and
 * calls the Float one.
 */
package com.elnobex.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.TypedValue
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.pow

/**
 * Returns true when the first install time equals the last update time, so no update has been
 * applied. It also returns true if the app's own package isn't found.
 */
fun Context.isFreshInstall(): Boolean =
    try {
        packageManager.getPackageInfoCompat(packageName).firstInstallTime == packageManager.getPackageInfoCompat(packageName).lastUpdateTime
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        true
    }

/**
 * API 33 and later take a PackageInfoFlags object; older levels use the deprecated Int overload
 * with the same flag bits.
 */
fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int = 0): PackageInfo =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    } else {
        @Suppress("DEPRECATION")
        getPackageInfo(packageName, flags)
    }

fun Double.equalFloatingPoint(other: Double, different: Double = 0.000001): Boolean =
    abs(this - other) <= different

fun formatDateToCustomString(isoDateString: String): String {
    // Expects input starting with YYYY-MM-DD and returns it as MM/DD/YYYY. Input shorter than 10
    // characters gives an empty string.
    if (isoDateString.length < 10) return ""
    val year = isoDateString.substring(0, 4)
    val month = isoDateString.substring(5, 7)
    val day = isoDateString.substring(8, 10)
    return "$month/$day/$year"
}

fun dpToPx(context: Context, dp: Int): Float {
    return dpToPx(context, dp.toFloat())
}

fun dpToPx(context: Context, dp: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        context.resources.displayMetrics
    )
}

@SuppressLint("DiscouragedApi")
fun getDrawableIdForName(context: Context?, resourceName: String): Int {
    return context?.resources?.getIdentifier(
        resourceName,
        "drawable",
        context?.packageName ?: ""
    ) ?: 0
}

@SuppressLint("DiscouragedApi")
fun getStringForId(context: Context?, id: String): String {
    val result = context?.resources?.getIdentifier(id, "string", context.packageName) ?: 0
    // getIdentifier returns 0 for an unknown name, so that case gives an empty string without
    // calling getString.
    return if (result == 0) "" else context?.getString(result) ?: ""
}

private const val UNIT = 1024
fun Long.formatByteCount(precision: Int = 2): String {
    if (this < 1024) {
        return "$this B"
    }
    // exp is the whole power of 1024 at or below the value and picks the unit letter: 1536 gives
    // exp 1, so 'K', and 1536/1024 formats as "1.50 KB".
    val exp = (ln(this.toDouble()) / ln(UNIT.toDouble())).toInt()
    val unit = "KMGTPE"[exp - 1]
    return String.format(
        format = "%.${precision}f %sB",
        args = arrayOf(this.toDouble() / UNIT.toDouble().pow(exp.toDouble()), unit)
    )
}
