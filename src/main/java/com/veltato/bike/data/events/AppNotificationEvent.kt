/*
 * Event wrapper that carries an AppAlertManager notification type to listeners.
 */
package com.veltato.bike.data.events

import com.veltato.bike.data.notification.AppAlertManager

class AppNotificationEvent {
    class Event(val type: AppAlertManager.NotificationType)
}
