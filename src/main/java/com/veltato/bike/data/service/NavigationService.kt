/*
 * Keeps the app in the foreground with a single notification while navigation is in progress. A
 * caller uses the companion start(), which sends an intent carrying START_ACTION through
 * ContextCompat.startForegroundService. onStartCommand then promotes the service with
 * startForeground, using a notification from buildNotification on the channel that onCreate
 * registered. The companion stop() hands its intent to stopService, which ends the service without
 * calling onStartCommand, so the STOP_ACTION branch runs only for an intent delivered as a start
 * command.
 */
package com.veltato.bike.data.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.veltato.bike.R

/**
 * Foreground service shown while a navigation is in progress.
 */
class NavigationService : Service() {

    /**
     * Log tag for the lifecycle messages below.
     */
    val TAG = "NavigationService"

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "onCreate")
        // The channel must exist before onStartCommand posts the foreground notification on
        // CHANNEL_ID. Registering an existing channel ID again does not create a second channel.
        initChannels(applicationContext)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        Log.d(TAG, "onStartCommand: action -> ${intent.action}")
        if (intent.action == START_ACTION) {
            // After startForegroundService, the platform requires this call soon, or it stops the
            // app.
            startForeground(
                SERVICE_ID, buildNotification(
                    getString(R.string.navigator_notification_navigation_in_progress_message)
                )
            )
        } else if (intent.action == STOP_ACTION) {
            // First remove the foreground state and its notification, then end the service.
            stopForeground(true)
            stopSelf()
        }
        // START_NOT_STICKY means that if the process is killed, the system does not recreate the
        // service until the next start request.
        return START_MODE
    }

    override fun onBind(intent: Intent): IBinder? {
        // Binding is not offered, so clients can only start or stop the service.
        return null
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy")
        super.onDestroy()
    }

    /**
     * Create the Notification Channel needed by the Service
     */
    fun initChannels(context: Context) {
        val notificationManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Default importance with a null sound and no badge, so updates show quietly in the shade.
        val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
        channel.description = CHANNEL_DESCRIPTION
        channel.setShowBadge(false)
        channel.setSound(null, null)

        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Update the foreground service [Notification]
     */
    private fun updateNotification(content: String) {
        val notification = buildNotification(content)
        val mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Posting under SERVICE_ID, the ID given to startForeground, replaces the foreground
        // notification in place instead of adding a second one.
        mNotificationManager.notify(SERVICE_ID, notification)
    }

    /**
     * Creates the foreground service [Notification]
     */
    private fun buildNotification(content: String): Notification {
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(getString(R.string.navigator_notification_title))
            .setContentText(content)
            .setChannelId(CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_notify)
            .setColor(ContextCompat.getColor(this, R.color.appColorAccent))
            .setLocalOnly(true)
            .build()
    }

    companion object {
        /**
         * Notification ID shared by startForeground and notify.
         */
        private var SERVICE_ID = 101
        private const val START_MODE = START_NOT_STICKY
        private const val CHANNEL_ID = "navigatorNotificationChannelId"
        private const val CHANNEL_NAME = "Navigator"
        private const val CHANNEL_DESCRIPTION = "Navigator Notification"
        /**
         * onStartCommand matches these action strings exactly, and start() and stop() set them on
         * their intents.
         */
        var START_ACTION = "com.here.android.example.guidance.fs.action.start"
        var STOP_ACTION = "com.here.android.example.guidance.fs.action.stop"

        fun start(context: Context) {
            val serviceIntent = Intent(context, NavigationService::class.java)
            serviceIntent.action = START_ACTION
            ContextCompat.startForegroundService(context, serviceIntent)
        }

        fun stop(context: Context) {
            val serviceIntent = Intent(context, NavigationService::class.java)
            serviceIntent.action = STOP_ACTION
            context.stopService(serviceIntent)
        }
    }
}
