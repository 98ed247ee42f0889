package com.elnobex.utils.logger

import android.util.Log

/**
 * Logs a format string with its arguments under one tag.
 */
object XRLog {
    private const val TAG = "XRLog"

    fun d(format: String, vararg args: Any?) {
        Log.d(TAG, String.format(format, *args))
    }

    fun e(format: String, vararg args: Any?) {
        Log.e(TAG, String.format(format, *args))
    }
}
