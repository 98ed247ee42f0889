/*
 * Stand-in for the dralelix dquidpmp2 SDK (the PMP2 bike module library), which no registry serves.
 * Only the members this app calls. The bike module is a device: what it sends (property readings,
 * router replies and events) enters through PMP2.deliver*, the way the SDK hands on what its
 * Bluetooth link receives.
 */
package com.dralelix.sdk.utils

import android.util.Log

/** The SDK's log switch: messages at or above the level are logged. */
object DQLog {
    @JvmStatic
    var logLevel: Int = 0
        private set

    @JvmStatic
    fun setLogLevel(level: Int) {
        logLevel = level
    }

    /** A fault that should never happen, logged at the highest level (ASSERT). */
    @JvmStatic
    fun wtf(tag: String, message: String) {
        if (Log.ASSERT >= logLevel) Log.wtf(tag, message)
    }
}
