/*
 * Receives Firebase Cloud Messaging callbacks: each refreshed token is saved to
 * PersistentPreferences, and each delivered message is passed to
 * AppNotificationManager.showFcmNotification.
 */
package com.veltato.bike.data.notification

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.veltato.bike.data.preferences.PersistentPreferences
import timber.log.Timber

class FirebaseNotificationService : FirebaseMessagingService() {

    companion object {
        const val EXTRA_FROM_NOTIFICATION_SERVICE = "fromNotificationService"
        const val EXTRA_TRACKING_URL = "trackingUrl"
        const val HYBRIS_EXTRA_TRACKING_URL = "trackingURL"
    }

    override fun onNewToken(newToken: String) {
        Timber.d("onNewToken: $newToken")
        PersistentPreferences.firebaseDeviceToken = newToken
        super.onNewToken(newToken)
    }

    /**
     * Firebase calls this for notification messages only while the app is in the foreground; in
     * the background the system tray shows them without this code running.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Timber.d("Received notifications")

        AppNotificationManager.showFcmNotification(this, remoteMessage)
    }
}
