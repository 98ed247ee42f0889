/*
 * Reports a detected fall to the SOS backend as a WorkManager coroutine job, retrying until the
 * report goes through or the attempt limit is passed. doWork works out a location, sends it with
 * the brand and the first profile phone number through SosRepository, passes the reply to
 * SosManager and shows a sending notification. Any thrown error makes WorkManager retry, and an
 * HTTP status is kept in the shared companion field lastErrorCode. A failed result carries that
 * code under WORKER_OUTPUT, and the foreground notification shows which attempt is running.
 */
package com.veltato.bike.data.worker

import android.app.Notification
import android.content.Context
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.google.android.gms.maps.model.LatLng
import com.veltato.bike.R
import com.veltato.bike.core.di.qualifier.Brand
import com.veltato.bike.data.authentication.GigyaManager
import com.veltato.bike.data.repository.SosRepository
import com.veltato.bike.data.sos.SosManager
import com.veltato.bike.data.sos.SosNotificationManager
import com.veltato.bike.utils.LocationHelper
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import retrofit2.HttpException
import timber.log.Timber

class SOSFallReportWorker @AssistedInject constructor(
    @Assisted private val appContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val sosRepository: SosRepository,
    private val locationHelper: LocationHelper,
    @param:Brand private val brand: String,
    private val sosManager: SosManager,
    private val sosNotificationManager: SosNotificationManager,
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun getForegroundInfo(): ForegroundInfo {
        // WorkManager asks for this when the work runs in the foreground, so the notification
        // reflects the attempt count at that moment.
        return ForegroundInfo(NOTIFICATION_ID, createRetrySOSFallNotification())
    }

    override suspend fun doWork(): Result {
        // The companion field outlives each worker instance, so a new report (attempt 0) clears
        // any code left by an earlier one.
        if (runAttemptCount == 0) lastErrorCode = -1
        if (isStopped) return Result.failure(Data.Builder().putInt(WORKER_OUTPUT, lastErrorCode).build())
        // runAttemptCount starts at 0, so attempts 0 through 180 try to send (181 runs) and
        // attempt 181 fails with the stored code.
        if (runAttemptCount > MAX_ATTEMPT) {
            return Result.failure(Data.Builder().putInt(WORKER_OUTPUT, lastErrorCode).build())
        }

        return try {
            // Only whether getLocationSettingsState throws matters here; its return value is
            // discarded.
            val getLocationSettingsSuccess: Boolean = if (!locationHelper.locationPermissionState) {
                false
            } else {
                try {
                    locationHelper.getLocationSettingsState()
                    true
                } catch (e: Throwable) {
                    Timber.e(e)
                    false
                }
            }
            // Without permission or usable location settings the fall is reported at 0,0
            val location: LatLng = if (!getLocationSettingsSuccess) {
                LatLng(0.0, 0.0)
            } else {
                locationHelper.getCurrentLocation()
            }

            val gigyaAccount = GigyaManager.accountData
            // A missing account, profile or phone list sends an empty string instead of failing.
            val phone = gigyaAccount?.profile?.phones?.firstOrNull()?.number ?: ""
            val report = sosRepository.reportFall(
                brand, location.latitude, location.longitude, phone
            )
            sosManager.onUpdateSosEvent(report)
            sosNotificationManager.showSosSendingEventNotification(true)
            Result.success()
        } catch (e: Throwable) {
            Timber.e(e)
            if (e is HttpException) {
                lastErrorCode = e.code()
            }
            Result.retry()
        }
    }

    private fun createRetrySOSFallNotification(): Notification {
        val notification =
            NotificationCompat.Builder(applicationContext, "sosNotificationChannelId")
                .setSmallIcon(R.drawable.ic_warning)
                .setContentTitle(applicationContext.getString(R.string.sos_sending_event_notification_title))
                .setContentText("Report Falling time: ${runAttemptCount + 1}")
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setVibrate(LongArray(0))
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .build()
        return notification
    }

    companion object {
        const val WORKER_NAME = "SOS_FALL_REPORT"
        /**
         * Resolves to "SOS_FALL_REPORT_OUTPUT", the key callers read the error code from.
         */
        const val WORKER_OUTPUT = "${WORKER_NAME}_OUTPUT"
        private const val NOTIFICATION_ID = 1024

        private const val MAX_ATTEMPT = 180

        /**
         * Stays -1 unless a failed report returned an HTTP error, whose status code is then stored
         * here. Kept across the worker instances of one report's retries.
         */
        private var lastErrorCode = -1
    }
}
