/*
 * Mirrors the SOS sending event stream from SosManager into one system notification, and schedules
 * a background retry when the fall report fails. observeSosSendingEvent collects the stream on an
 * IO scope: it posts a sending notification when the countdown is at 29 seconds, replaces it with
 * a sent notification, and clears it on cancel or error. The collecting job is kept in a field so
 * only one collection runs, and it cancels itself on every terminal state (Cancelled, Sent,
 * Error). sosSendingNotificationId holds the id of the notification on screen, and zero means
 * none. The sending path creates that id and the sent path reuses it.
 */
package com.veltato.bike.data.sos

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.veltato.bike.VeltatoApplication
import com.veltato.bike.R
import com.veltato.bike.data.sos.exception.ReportFallException
import com.veltato.bike.data.sos.model.SosSendingEventState
import com.veltato.bike.data.worker.SOSFallReportWorker
import com.veltato.bike.ui.sos.SosEventActivity
import com.veltato.bike.ui.sos.exception.EmptyContactsException
import com.veltato.bike.utils.extension.notificationManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class SosNotificationManagerImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val sosManager: SosManager
) : SosNotificationManager {
    /**
     * Resolved once from the application context and used for every notify and cancel call in this
     * class.
     */
    private val notificationManager: NotificationManager = context.notificationManager
    /**
     * Collection started by observeSosSendingEvent runs here on Dispatchers.IO, so notification
     * posting and WorkManager enqueueing happen off the main thread.
     */
    private var scope: CoroutineScope
    /**
     * Id of the SOS notification currently shown; 0 means nothing is shown, which
     * clearSosSendingEventNotification checks before cancelling.
     */
    private var sosSendingNotificationId = 0

    /**
     * Non-null while the sending event flow is being collected; reset to null on each terminal
     * state so a later SOS can start a new collection.
     */
    private var observeSosSendingEventJob: Job? = null

    init {
        scope = CoroutineScope(Dispatchers.IO)
    }

    override fun observeSosSendingEvent() {
        // Calls made while a collection is active do nothing, so repeated triggers do not stack
        // collectors or duplicate notifications.
        if (observeSosSendingEventJob == null) {
            observeSosSendingEventJob = sosManager.getSosSendingEventObserver()
                .onEach {
                    when (it) {
                        is SosSendingEventState.Countdown -> {
                            // Only the value 29 posts the sending notification; every other
                            // countdown value is ignored, so one notification appears per
                            // countdown instead of one per tick.
                            if (it.remainingSeconds == 29) {
                                showSosSendingEventNotification(isSentEvent = false)
                            }
                        }
                        is SosSendingEventState.Cancelled -> {
                            clearSosSendingEventNotification()
                            // Cancelling the job from inside its own onEach is cooperative, so the
                            // assignment below still runs before the coroutine stops.
                            observeSosSendingEventJob?.cancel()
                            observeSosSendingEventJob = null
                        }
                        is SosSendingEventState.Sent -> {
                            // Passing true keeps the id generated for the sending notification, so
                            // the sent notification replaces it in place.
                            showSosSendingEventNotification(isSentEvent = true)

                            observeSosSendingEventJob?.cancel()
                            observeSosSendingEventJob = null
                        }
                        is SosSendingEventState.Error -> {
                            clearSosSendingEventNotification()
                            // Only a fall report failure is retried in the background; other
                            // errors just remove the notification.
                            if (it.error is ReportFallException) {
                                // The worker waits 30 000 ms before its first run, needs a
                                // connected network, and retries with linear backoff of 10 000 ms
                                // per attempt (10 s, then 20 s, then 30 s).
                                val reportFallWorkRequest: OneTimeWorkRequest =
                                    OneTimeWorkRequest.Builder(SOSFallReportWorker::class.java)
                                        .setInitialDelay(30L * 1000, TimeUnit.MILLISECONDS)
                                        .setBackoffCriteria(
                                            BackoffPolicy.LINEAR,
                                            10L * 1000,
                                            TimeUnit.MILLISECONDS
                                        )
                                        .setConstraints(
                                            Constraints.Builder()
                                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                                .build()
                                        )
                                        .build()

                                // With a unique name and REPLACE, a new fall report error cancels
                                // any pending SOS_FALL_REPORT work and queues this request
                                // instead, so only one stays queued.
                                WorkManager.getInstance(VeltatoApplication.instance)
                                    .enqueueUniqueWork(
                                        "SOS_FALL_REPORT",
                                        ExistingWorkPolicy.REPLACE,
                                        reportFallWorkRequest
                                    )
                            } else if (it.error is EmptyContactsException) {
                                // Only an empty contact list produces a failure notification,
                                // which opens the screen carrying the throwable.
                                showSosSendFailedEventNotification(it.error)
                            }

                            // Any error ends observation, the same as Cancelled and Sent.
                            observeSosSendingEventJob?.cancel()
                            observeSosSendingEventJob = null
                        }
                        else -> {
                            // Noop
                        }
                    }
                }.launchIn(scope)
        }
    }

    override fun clearSosSendingEventNotification() {
        // Returns early when nothing is shown, so a repeated clear or a clear before any
        // notification is a no-op.
        if (sosSendingNotificationId == 0) {
            return
        }

        notificationManager.cancel(sosSendingNotificationId)
        sosSendingNotificationId = 0
    }

    override fun showSosSendingEventNotification(isSentEvent: Boolean) {
        // Generate a unique notification id for each new SOS sending event
        if (!isSentEvent) {
            // The id is the current time in milliseconds truncated to its low 32 bits, so it can
            // be negative; for example 1_700_000_000_000 becomes -807049216.
            sosSendingNotificationId = System.currentTimeMillis().toInt()
        }

        val title: String
        val content: String
        val activityIntent: Intent
        // The flag chooses the texts and the SosEventActivity intent, so a tap opens the screen
        // that matches the current state.
        if (isSentEvent) {
            title = context.getString(R.string.sos_sent_event_notification_title)
            content = context.getString(R.string.sos_sent_event_notification_content)
            activityIntent = SosEventActivity.createSosSentEventIntent(context = context)
        } else {
            title = context.getString(R.string.sos_sending_event_notification_title)
            content = context.getString(R.string.sos_sending_event_notification_content)
            activityIntent = SosEventActivity.createSosSendingEventIntent(context = context)
        }

        // Every SOS notification uses the same request code with FLAG_UPDATE_CURRENT, so a new
        // pending intent overwrites the extras of the previous one instead of creating a second
        // one.
        val notification = createNotification(
            title = title,
            content = content,
            intent = activityIntent,
            requestCodePendingIntent = PENDING_INTENT_REQUEST_CODE_SENDING_EVENT,
            flagPendingIntent = FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE
        )
        notificationManager.notify(
            sosSendingNotificationId,
            notification
        )
    }

    /**
     * Uses the sent title string with a failure message, and posts under whatever id is currently
     * stored in sosSendingNotificationId.
     */
    override fun showSosSendFailedEventNotification(throwable: Throwable) {
        // Override sending notification and use same id for override sos sending event
        val title = context.getString(R.string.sos_sent_event_notification_title)
        val content = context.getString(R.string.sos_send_alert_fail_content)
        val notification = createNotification(
            title = title,
            content = content,
            intent = SosEventActivity.createSosSendFailEventIntent(context = context, throwable),
            requestCodePendingIntent = PENDING_INTENT_REQUEST_CODE_SENDING_EVENT,
            flagPendingIntent = FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE
        )
        notificationManager.notify(
            sosSendingNotificationId,
            notification
        )
    }

    private fun createNotification(
        title: String,
        content: String,
        intent: Intent,
        requestCodePendingIntent: Int,
        flagPendingIntent: Int = FLAG_IMMUTABLE
    ): Notification {
        intent.apply {
            // The flags are assigned rather than combined, replacing any flags the intent builder
            // set. NEW_TASK is required to start an activity from the application context, and
            // CLEAR_TASK makes the SOS screen the only activity in that task.
            flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK
        }
        val pendingIntent: PendingIntent? = PendingIntent.getActivity(
            context,
            requestCodePendingIntent,
            intent,
            flagPendingIntent
        )

        // On Android 8 and later a notification appears only if a channel with this id has already
        // been created.
        val builder = NotificationCompat.Builder(
            context,
            "sosNotificationChannelId"
        )
            .setSmallIcon(R.drawable.ic_stat_notify)
            .setContentTitle(title)
            .setContentText(content)
            .setStyle(NotificationCompat.BigTextStyle().bigText(content))
            .setContentIntent(pendingIntent)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setVibrate(LongArray(0))
            .setCategory(NotificationCompat.CATEGORY_EVENT)

        return builder.build()
    }

    companion object {
        /**
         * Shared by all three SOS notifications so each tap target replaces the previous one.
         */
        private const val PENDING_INTENT_REQUEST_CODE_SENDING_EVENT = 2601
    }
}
