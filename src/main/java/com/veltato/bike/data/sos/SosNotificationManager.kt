/*
 * Contract for observing SOS sending events and for showing, clearing, or reporting failure
 * through their notifications.
 */
package com.veltato.bike.data.sos

interface SosNotificationManager {
	fun observeSosSendingEvent()

	fun showSosSendingEventNotification(isSentEvent: Boolean)

	fun clearSosSendingEventNotification()

	fun showSosSendFailedEventNotification(throwable: Throwable)
}
