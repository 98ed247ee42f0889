/*
 * Builds and posts the app's reminder, parking and pushed notifications on four high-importance
 * channels, which createNotificationChannels registers up front and each builder then names by id.
 * Reminder and FCM posts draw ids from one shared counter, so they stack, while the parking notice
 * reuses a fixed id and replaces itself. showFcmNotification turns an incoming RemoteMessage into
 * a title, body and tracking URL, and asks SosNotificationHelper whether the body holds an SOS
 * payload. It then attaches these as extras to a PendingIntent that opens SplashActivity.
 * showFindMyBikeNotification first saves the last known location into PersistentPreferences, then
 * posts.
 */
package com.veltato.bike.data.notification

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import androidx.collection.ArrayMap
import androidx.core.app.NotificationCompat
import com.elnobex.utils.date.XRDateUtils
import com.google.android.gms.location.LocationServices
import com.google.firebase.messaging.RemoteMessage
import com.veltato.bike.R
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.data.sos.model.SosNotification
import com.veltato.bike.ui.splash.SplashActivity
import com.veltato.bike.utils.extension.notificationManager
import com.veltato.bike.utils.extension.isPermissionGranted
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

object AppNotificationManager {

    private const val CHANNEL_ID_FCM = "idMain"
    private const val CHANNEL_NAME_FCM = "FCM notification"
    private const val CHANNEL_DESCRIPTION_FCM = "FCM notification"

    private const val CHANNEL_ID_REMINDER = "reminderNotificationChannelId"
    private const val CHANNEL_NAME_REMINDER = "Reminder"
    private const val CHANNEL_DESCRIPTION_REMINDER = "Reminder Notification"

    private const val CHANNEL_ID_FIND_MY_BIKE = "findMyBikeNotificationChannelId"
    private const val CHANNEL_NAME_FIND_MY_BIKE = "Find My Bike"
    private const val CHANNEL_DESCRIPTION_FIND_MY_BIKE = "Find My Bike Notification"

    /**
     * Fixed id, so each new parking notice replaces the previous one instead of stacking.
     */
    private const val NOTIFICATION_ID_FIND_MY_BIKE = 20

    /**
     * Created with the other channels, but no notification in this object posts to it.
     */
    const val CHANNEL_ID_SOS = "sosNotificationChannelId"
    const val CHANNEL_NAME_SOS = "SOS"
    const val CHANNEL_DESCRIPTION_SOS = "SOS notifications"

    /**
     * Process-wide source of ids for reminder and FCM notifications; getAndIncrement is atomic, so
     * concurrent posts get distinct ids, and the count restarts at 0 whenever the process starts.
     */
    private val notifyIdGenerator: AtomicInteger by lazy { AtomicInteger(0) }

    /**
     * Extra keys for the activity that the FCM PendingIntent opens; HYBRIS_EXTRA_TRACKING_URL is
     * instead the key looked up in the incoming message's data map.
     */
    const val EXTRA_FROM_NOTIFICATION_SERVICE = "EXTRA_FROM_NOTIFICATION_SERVICE"
    const val EXTRA_TRACKING_URL = "EXTRA_TRACKING_URL"
    private const val HYBRIS_EXTRA_TRACKING_URL = "trackingURL"
    const val EXTRA_SOS_NOTIFICATION = "EXTRA_SOS_NOTIFICATION"

    /**
     * Must run before any show method posts, since on Android 8+ a notification naming a channel
     * that doesn't exist is not shown; calling it on every start only creates the channels that
     * are missing.
     */
    fun createNotificationChannels(notificationManager: NotificationManager) {
        createNotificationChannel(
            notificationManager = notificationManager,
            channelId = CHANNEL_ID_FCM,
            channelName = CHANNEL_NAME_FCM,
            channelDescription = CHANNEL_DESCRIPTION_FCM
        )
        createNotificationChannel(
            notificationManager = notificationManager,
            channelId = CHANNEL_ID_REMINDER,
            channelName = CHANNEL_NAME_REMINDER,
            channelDescription = CHANNEL_DESCRIPTION_REMINDER
        )
        createNotificationChannel(
            notificationManager = notificationManager,
            channelId = CHANNEL_ID_FIND_MY_BIKE,
            channelName = CHANNEL_NAME_FIND_MY_BIKE,
            channelDescription = CHANNEL_DESCRIPTION_FIND_MY_BIKE
        )
        createNotificationChannel(
            notificationManager = notificationManager,
            channelId = CHANNEL_ID_SOS,
            channelName = CHANNEL_NAME_SOS,
            channelDescription = CHANNEL_DESCRIPTION_SOS
        )
    }

    private fun createNotificationChannel(
        notificationManager: NotificationManager,
        channelId: String,
        channelName: String,
        channelDescription: String
    ) {
        // Returning early leaves an existing channel untouched, so a changed name, description or
        // importance here never reaches devices that already have the channel, and the user's own
        // channel settings are kept.
        if (notificationManager.getNotificationChannel(channelId) != null) return
        val mChannel = NotificationChannel(
            channelId,
            channelName,
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = channelDescription
        }
        notificationManager.createNotificationChannel(mChannel)
    }

    /**
     * Does nothing when the user has turned the feature off, fine location isn't granted, the
     * location task fails or no last location is cached; the lookup is asynchronous, so the method
     * returns before the notification is posted.
     */
    fun showFindMyBikeNotification(context: Context) {
        if (!PersistentPreferences.notificationFindMyBikeEnabled) return

        val isLocationPermissionGranted =
            context.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
        if (!isLocationPermissionGranted) return

        LocationServices.getFusedLocationProviderClient(context).lastLocation.apply {
            addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // A successful task can still have a null result when no location is cached;
                    // then nothing is saved or shown.
                    val latitude = task.result?.latitude ?: return@addOnCompleteListener
                    val longitude = task.result?.longitude ?: return@addOnCompleteListener
                    Timber.d("Position acquired: $latitude - $longitude")
                    // Stores the parking position with its capture time; the message text below
                    // formats a separate current-time Date, which can differ by a few
                    // milliseconds.
                    PersistentPreferences.lastPositionLatitude = latitude
                    PersistentPreferences.lastPositionLongitude = longitude
                    PersistentPreferences.lastPositionTimeMillis = System.currentTimeMillis()
                    val date = Date().apply { time = System.currentTimeMillis() }
                    val formattedDate = XRDateUtils.formatDateHour(date)

                    val notificationManager = context.notificationManager

                    // On Android 8+ the channel's importance, sound and vibration take over, so
                    // the priority, sound and vibrate pattern set here apply only on older
                    // versions.
                    val notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID_FIND_MY_BIKE)
                        .setSmallIcon(R.drawable.ic_stat_notify)
                        .setContentTitle(context.getString(R.string.find_my_vespa_notification_saved_parking_title))
                        .setContentText(
                            context.getString(
                                R.string.find_my_vespa_notification_saved_parking_message,
                                formattedDate
                            )
                        )
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setVibrate(longArrayOf())
                        .setCategory(NotificationCompat.CATEGORY_MESSAGE)

                    notificationManager.notify(NOTIFICATION_ID_FIND_MY_BIKE, notificationBuilder.build())
                }
            }
        }
    }

    /**
     * Posts under a fresh counter id on each call, so reminders stack rather than replace each
     * other; when fullDescription is given, the expanded view shows it and the collapsed view
     * keeps description.
     */
    fun showReminderNotification(
        context: Context,
        title: String,
        description: String,
        fullDescription: String?=null,
    ) {
        val notificationManager = context.notificationManager

        val notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID_REMINDER)
            .setSmallIcon(R.drawable.ic_stat_notify)
            .setContentTitle(title)
            .setContentText(description)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setVibrate(longArrayOf())
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)

        if(fullDescription!=null){
            notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(fullDescription))
        }

        notificationManager.notify(notifyIdGenerator.getAndIncrement(), notificationBuilder.build())
    }

    /**
     * Returns without posting when the message has neither title nor body text. For an SOS body
     * the shown text is cut before the payload and the parsed SosNotification travels as an extra;
     * otherwise that extra is null, and the tracking URL is an empty string when absent.
     */
    fun showFcmNotification(context: Context, remoteMessage: RemoteMessage) {
        val sosNotification =
            SosNotificationHelper.getSosNotification(remoteMessage.notification?.body)

        val title = getTitle(remoteMessage)
        val description = getBody(remoteMessage, sosNotification)
        val trackingUrl = getTrackingUrl(remoteMessage)

        if (title == null && description == null) {
            Timber.d("Missing notification info")
            return
        }

        // NEW_TASK lets a non-activity context, such as the service in
        // FirebaseNotificationService, start the activity; SINGLE_TOP with CLEAR_TOP reuses an
        // open SplashActivity and clears the activities above it instead of stacking a new one.
        val intent = Intent(context, SplashActivity::class.java).apply {
            flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra(
                EXTRA_FROM_NOTIFICATION_SERVICE,
                true
            )
            putExtra(
                EXTRA_TRACKING_URL,
                trackingUrl
            )
            putExtra(
                EXTRA_SOS_NOTIFICATION,
                sosNotification
            )
        }
        // The request code is the notification id, so each FCM post keeps its own PendingIntent
        // with this message's extras.
        val notificationId = notifyIdGenerator.getAndIncrement()
        // FLAG_IMMUTABLE fixes the extras once the PendingIntent is created; FLAG_CANCEL_CURRENT
        // drops any earlier PendingIntent with the same request code and intent, such as one left
        // from an id the counter handed out in a previous process.
        val pendingIntent = PendingIntent.getActivity(
            context,
            notificationId,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )

        val notificationManager = context.notificationManager

        val notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID_FCM)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentIntent(pendingIntent)

        title?.let {
            notificationBuilder.setContentTitle(title)
        }
        // Auto-cancel is set only here, so a notification that has a title but no body stays after
        // being tapped; BigTextStyle lets a long body expand past one line.
        description?.let {
            notificationBuilder.setContentText(description)
                .setAutoCancel(true)
                .setStyle(NotificationCompat.BigTextStyle().bigText(description))
        }

        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    /**
     * Yields an empty string rather than null when the data map is empty or lacks the key, so the
     * tracking-URL extra is always a String.
     */
    private fun getTrackingUrl(remoteMessage: RemoteMessage): String {
        if (remoteMessage.data.isEmpty()) return ""
        return (remoteMessage.data as ArrayMap<String, String>).getOrDefault(HYBRIS_EXTRA_TRACKING_URL, "")
    }

    /**
     * Null for a missing or empty title, so showFcmNotification can tell whether anything
     * displayable arrived.
     */
    private fun getTitle(remoteMessage: RemoteMessage): String? {
        if (remoteMessage.notification?.title.isNullOrEmpty()) {
            return null
        }

        Timber.d("Received notification title: ${remoteMessage.notification?.title}")

        return remoteMessage.notification?.title!!
    }

    /**
     * Null for a missing or empty body; only a parsed SosNotification triggers trimming, so a body
     * whose SOS parse returned null is returned whole, payload included.
     */
    private fun getBody(remoteMessage: RemoteMessage, sosNotification: SosNotification?): String? {
        if (remoteMessage.notification?.body.isNullOrEmpty()) {
            return null
        }

        Timber.d("Received notification body: ${remoteMessage.notification?.body}")

        // SOS bodies carry the type marker and its payload after the readable text. A fall has an
        // empty marker, so its body is cut where its payload opens (SosNotificationHelper.OPENING_TAG).
        return if (sosNotification != null) {
            remoteMessage.notification?.body?.substringBefore(sosNotification.type?.value!!.ifEmpty { SosNotificationHelper.OPENING_TAG })
        } else {
            remoteMessage.notification?.body!!
        }
    }
}
