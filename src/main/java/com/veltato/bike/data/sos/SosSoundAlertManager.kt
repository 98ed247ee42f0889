/*
 * Contract for the sound alert side of SOS sending events.
 */
package com.veltato.bike.data.sos

interface SosSoundAlertManager {
    fun observeSosSendingEvent()
}
