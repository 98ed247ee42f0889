/*
 * Schedules exact reminder alarms, turns fired alarms into notifications, and creates
 * auto-reminders from a bundled JSON resource. setReminderAlarm packs reminder fields into a
 * broadcast Intent addressed back to this receiver, and deleteReminderAlarm rebuilds the same
 * Intent identity to cancel it. When an alarm fires, onReceive reads those extras and shows a
 * notification. tryToScheduleAutoReminders parses the raw list on an IO coroutine and filters each
 * entry by vehicle model, country and mileage. It inserts the matching reminders through
 * DataManager and records their ids in persistent preferences, so each auto-reminder is created at
 * most once.
 */
package com.veltato.bike.data.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import com.elnobex.utils.resources.XRResourcesUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.entities.AutoReminder
import com.veltato.bike.data.entities.Country
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.database.entities.Reminder
import com.veltato.bike.database.entities.Vehicle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.BufferedReader
import java.io.InputStreamReader
import java.text.SimpleDateFormat

class AppAlarmManager : BroadcastReceiver() {

    /**
     * Does nothing when context is null, and shows a notification only when the intent carries a
     * reminder id. A missing title or description becomes an empty string, while the full
     * description may stay null.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d(TAG, "onReceive")

        if (context == null) {
            return
        } else {
            val reminderId = intent?.getStringExtra(EXTRA_REMINDER_ID)
            val reminderTitle = intent?.getStringExtra(EXTRA_REMINDER_TITLE) ?: ""
            val reminderDescription = intent?.getStringExtra(EXTRA_REMINDER_DESCRIPTION) ?: ""
            val reminderFullDescription = intent?.getStringExtra(EXTRA_REMINDER_FULL_DESCRIPTION)

            // The id only decides whether a notification is shown; it is not passed on to the
            // notification.
            reminderId?.let {
                AppNotificationManager.showReminderNotification(
                    context,
                    reminderTitle,
                    reminderDescription,
                    reminderFullDescription
                )
            }
        }
    }

    companion object {
        private val TAG = AppAlarmManager::class.java.name

        /**
         * These extra keys are written by setReminderAlarm and read by onReceive, so a key changed
         * on one side alone breaks the hand-off.
         */
        private const val EXTRA_REMINDER_ID = "reminderId"
        private const val EXTRA_REMINDER_TITLE = "reminderTitle"
        private const val EXTRA_REMINDER_DESCRIPTION = "reminderDescription"
        private const val EXTRA_REMINDER_FULL_DESCRIPTION = "reminderFullDescription"

        /**
         * Schedules an exact RTC_WAKEUP alarm at reminder.dueDate, given in epoch milliseconds as
         * setExact expects. It does nothing when dueDate is null or when exact-alarm permission is
         * missing, in which case only the settings screen is opened. vehicleName becomes the
         * notification title.
         */
        fun setReminderAlarm(context: Context, reminder: Reminder, vehicleName: String) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val hasPermission = checkAlarmPermission(alarmManager, context)
            if (hasPermission) {
                reminder.dueDate?.let {
                    val dueDate = it
                    // This formatted date is used only in the debug log below and has no effect on
                    // scheduling.
                    val dateFormat = SimpleDateFormat.getDateTimeInstance(
                        SimpleDateFormat.FULL,
                        SimpleDateFormat.FULL
                    ).format(dueDate)

                    val reminderDescription = reminder.name
                    val fullReminderDescription = reminder.notes

                    val alarmIntent = Intent(
                        context,
                        AppAlarmManager::class.java
                    )
                    alarmIntent.putExtra(EXTRA_REMINDER_ID, reminder.id)
                    alarmIntent.putExtra(EXTRA_REMINDER_TITLE, vehicleName)
                    alarmIntent.putExtra(EXTRA_REMINDER_DESCRIPTION, reminderDescription)
                    alarmIntent.putExtra(EXTRA_REMINDER_FULL_DESCRIPTION, fullReminderDescription)
                    // PendingIntent matching ignores extras but compares the data URI, so this
                    // per-reminder URI keeps the alarms of different reminders apart despite the
                    // shared request code 222.
                    alarmIntent.data = Uri.parse("myalarms://${reminder.id}")

                    // FLAG_UPDATE_CURRENT replaces the extras of an existing matching
                    // PendingIntent, so a rescheduled reminder shows its new text. Android 12 and
                    // later require a mutability flag such as FLAG_IMMUTABLE.
                    val pendingIntent = PendingIntent.getBroadcast(
                        context,
                        222,
                        alarmIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    // Cancelling first removes any alarm already pending for this reminder, so a
                    // rescheduled reminder keeps only its new time.
                    alarmManager.cancel(pendingIntent)
                    alarmManager.setExact(
                        AlarmManager.RTC_WAKEUP,
                        dueDate,
                        pendingIntent
                    )
                    Timber.d("setReminderAlarm at $dateFormat")
                }
            }
        }

        /**
         * Rebuilds an Intent with the same component, data URI and request code used in
         * setReminderAlarm. Extras are left out because they play no part in PendingIntent
         * matching.
         */
        fun deleteReminderAlarm(context: Context, reminder: Reminder) {
            val alarmIntent = Intent(
                context,
                AppAlarmManager::class.java
            )
            alarmIntent.data = Uri.parse("myalarms://${reminder.id}")

            val pendingIntent = PendingIntent.getBroadcast(
                context,
                222,
                alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(pendingIntent)
            Log.d(TAG, "cancelReminderAlarm")
        }

        /**
         * Built on first use and reused for every parse of the auto-reminder list.
         */
        private val mMapper: Gson by lazy {
            GsonBuilder().create()
        }

        /**
         * Returns at once when the vehicle is null. Otherwise the work runs on a new IO coroutine,
         * so the resource read and the inserts happen off the caller's thread. The function
         * returns before any reminder exists, and the Job from launch is discarded, so the caller
         * cannot cancel or await it.
         */
        fun tryToScheduleAutoReminders(
            context: Context,
            associatedVehicle: Vehicle?,
            userCountryCode: Country?,
        ) {
            if (associatedVehicle == null) {
                return
            }

            CoroutineScope(Dispatchers.IO).launch {
                val autoRemindersList: List<AutoReminder> = getAutoReminderList(context)

                // Each entry is filtered on its own, so one that is skipped does not stop the
                // rest.
                for (autoReminder in autoRemindersList) {
                    tryToScheduleReminder(
                        context,
                        autoReminder,
                        associatedVehicle,
                        userCountryCode,
                    )
                }
            }

        }

        /**
         * Creates one reminder from an auto-reminder definition when every filter passes. The
         * scheduled-id set is read again from preferences on each call, so ids saved earlier in
         * the same loop are seen.
         */
        private fun tryToScheduleReminder(
            context: Context,
            autoReminder: AutoReminder,
            vehicle: Vehicle,
            userCountryCode: Country?,

            ) {
            val scheduledAutoReminderIdSet = getScheduledAutoReminderIdSet()
            // Once an id is recorded, that auto-reminder is never scheduled again through this
            // path.
            if (scheduledAutoReminderIdSet.contains(autoReminder.id)) {
                return
            }

            // A null model list means no model restriction; only a list that lacks vehicle.modelId
            // rejects the entry.
            if (autoReminder.vehicleModelIds?.contains(vehicle.modelId) == false) {
                // we don't need this auto-reminder for current vehicle model
                return
            }

            // Countries follow the same null rule. With a list present, a null user country
            // matches only if the list holds a null entry, so otherwise the entry is skipped.
            if (autoReminder.countryFilterList?.contains(
                    userCountryCode?.code
                ) == false
            ) {
                // we don't need this auto-reminder for current user's country
                return
            }

            Log.d(TAG, "MinMileage ${autoReminder.minMileage}, totalMileage: ${vehicle.totalMileage}")
            // Values are compared after toInt(), and unknown vehicle mileage counts as 0. For
            // example, minMileage 1000 with totalMileage 1500 passes, but with totalMileage null
            // it gives 1000 > 0 and is skipped.
            autoReminder.minMileage?.let {
                if (it.toInt() > (vehicle.totalMileage?.toInt() ?: 0)) {
                    // we don't need this auto-reminder for current vehicle mileage
                    return
                }
            }

            // The reminder takes the auto-reminder's id as its own. valueOf needs the JSON type to
            // match a Reminder.Type constant name exactly; otherwise it throws.
            val newReminder = Reminder(
                autoReminder.id,
                vehicle.serial,
                vehicle.userId,
                Reminder.Type.valueOf(autoReminder.type)
            )

            // The JSON holds resource names, not display text, for name and notes; they are looked
            // up here as string resources by name.
            newReminder.name =
                XRResourcesUtils.getStringResourceByName(context, autoReminder.name, "")
            newReminder.notes =
                XRResourcesUtils.getStringResourceByName(context, autoReminder.notes, "")
            newReminder.dueDate = autoReminder.calculateDueDate()

            // The id is saved only after the insert call, so an insert that throws leaves the
            // auto-reminder eligible for a later attempt.
            DataManager.insertOrIgnoreReminder(newReminder, vehicle)
            saveScheduledAutoReminderId(scheduledAutoReminderIdSet, autoReminder.id)
        }

        /**
         * Reads the whole bundled raw JSON and parses it as a list of AutoReminder. use closes the
         * reader even if reading fails, and malformed JSON makes Gson throw.
         */
        fun getAutoReminderList(context: Context): List<AutoReminder> {
            val autoReminderJson =
                context.resources.openRawResource(R.raw.auto_reminders).bufferedReader().use {
                    it.readText()
                }

            return mMapper.fromJson(
                autoReminderJson,
                object : TypeToken<List<AutoReminder>>() {}.type
            )
        }

        /**
         * Returns a mutable copy so the caller can add an id before the whole set is written back.
         */
        private fun getScheduledAutoReminderIdSet(): MutableSet<String> {
            val scheduledReminderIds = PersistentPreferences.getScheduledAutoReminderIdList()
            return scheduledReminderIds.toMutableSet()
        }

        /**
         * Adds the id to the set read earlier in the same call and then persists the whole set.
         */
        private fun saveScheduledAutoReminderId(
            currentSet: MutableSet<String>,
            autoReminderId: String
        ) {
            currentSet.add(autoReminderId)
            PersistentPreferences.setScheduledAutoReminderIdList(currentSet)
        }

        /**
         * From Android 12 (API 31), exact alarms need the user's permission. When it is missing,
         * this opens the system settings page for it and returns false, so the caller skips
         * scheduling. NEW_TASK is set because context may not be an Activity. Below API 31 it
         * always returns true.
         */
        fun checkAlarmPermission(alarmManager: AlarmManager, context: Context): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM).also {
                    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(it)
                }
                return false
            } else {
                return true
            }
        }
    }
}
