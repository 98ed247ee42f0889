/*
 * Wraps a click listener so each accepted click plays key haptic feedback and then runs the
 * listener, optionally dropping clicks that come too soon after the last debounced click.
 */
package com.veltato.bike.core.utils

import android.os.SystemClock
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.View.OnClickListener

class OnSingleClickListener private constructor(
    private var isCheckDelay: Boolean,
    private val onClickListener: OnClickListener
) : OnClickListener {

    /**
     * Listeners passed this way are always debounced.
     */
    constructor(listener: OnClickListener) : this(true, listener)

    constructor(
        isCheckDelay: Boolean,
        listener: (view: View) -> Unit
    ) : this(isCheckDelay, OnClickListener { v -> listener(v) })

    override fun onClick(v: View) {
        // A click passes only if more than 200 ms have elapsed, e.g. last accepted at 1000 ms,
        // 1150 is dropped and 1201 runs.
        if (isCheckDelay && SystemClock.elapsedRealtime() - previousClickTimeMillis > DELAY_MILLIS) {
            previousClickTimeMillis = SystemClock.elapsedRealtime()
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            onClickListener.onClick(v)
        } else if (!isCheckDelay) {
            // Undebounced clicks neither check nor update the shared timestamp.
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            onClickListener.onClick(v)
        }
    }

    companion object {
        private const val DELAY_MILLIS = 200L

        // Shared by all instances, so rapid clicks on different views are debounced together
        private var previousClickTimeMillis = 0L
    }
}
