/*
 * Holds SOS limits: a maximum of 3 contacts and a timer duration of 30.
 */
package com.veltato.bike.ui.sos

object SosConstant {
    const val MAX_CONTACTS = 3
    const val TIMER_DURATION = 30
}
