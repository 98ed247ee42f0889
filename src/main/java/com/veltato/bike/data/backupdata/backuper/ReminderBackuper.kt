/*
 * Serializes the current user's reminders from ReminderDao into a JSON array under "reminders" and
 * inserts them back on restore. The private toJson/toReminder pair writes timestamps in seconds
 * and reads them back in milliseconds. Only the All and GarageOnly strategies include it.
 */
package com.veltato.bike.data.backupdata.backuper

import android.database.sqlite.SQLiteConstraintException
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.backupdata.exception.BackupDataException
import com.veltato.bike.data.backupdata.model.BackupStrategy
import com.veltato.bike.database.dao.ReminderDao
import com.veltato.bike.database.entities.Reminder
import com.veltato.bike.utils.extension.getBoolean
import com.veltato.bike.utils.extension.getLong
import com.veltato.bike.utils.extension.getString
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class ReminderBackuper internal constructor(private val reminderDao: ReminderDao) : Backuper {

    override fun isValidateToBackup(backupStrategy: BackupStrategy): Boolean {
        return backupStrategy == BackupStrategy.All || backupStrategy == BackupStrategy.GarageOnly
    }

    override suspend fun backup(backupJsonObject: JSONObject) {
        val currentUser = DataManager.currentUser
        // Unlike the header, a missing user aborts this backup with BackupDataException.
        val userId = currentUser?.id ?: throw BackupDataException("Missing userId")
        val reminders = reminderDao.getAllAsync(userId)

        // With no reminders the key is not written at all, and restore treats a missing key the
        // same as an empty array.
        if (reminders.isEmpty()) {
            Timber.d("There is no reminders to backup")
            return
        }

        val remindersJsonArray = JSONArray()

        for (reminder in reminders) {
            remindersJsonArray.put(reminder.toJson())
        }
        backupJsonObject.put(KEY_REMINDERS, remindersJsonArray)
    }

    override suspend fun restore(restoredJsonObject: JSONObject) {
        val remindersJsonArray = try {
            restoredJsonObject.getJSONArray(KEY_REMINDERS)
        } catch (error: JSONException) {
            Timber.e(error)
            null
        }?.takeIf { it.length() != 0 } ?: let {
            Timber.d("There is no reminders to restore")
            return
        }

        // All entries are parsed before any insert, so an entry that fails to parse throws before
        // any reminder is written.
        val reminders = mutableListOf<Reminder>()
        for (i in 0 until remindersJsonArray.length()) {
            val reminderJsonObject = remindersJsonArray.getJSONObject(i)
            reminders.add(reminderJsonObject.toReminder())
        }
        // Navigator license reminders are parsed but never inserted on restore.
        reminders.filter {
            it.type != Reminder.Type.NAVIGATOR_LICENSE
        }.forEach {
            // A constraint failure on one reminder is logged and skipped so the remaining
            // reminders are still inserted; any other exception ends the loop.
            try {
                reminderDao.insertOrUpdateAsync(it)
            } catch (error: SQLiteConstraintException) {
                Timber.e(error)
            }
        }
    }

    private fun Reminder.toJson(): JSONObject {
        return JSONObject().apply {
            put("id", this@toJson.id)
            put("userId", this@toJson.userId)
            put("vehicleId", this@toJson.vehicleId)
            put("type", this@toJson.type.code)
            // Milliseconds become seconds by integer division, which drops the remainder:
            // 1700000000123 is written as 1700000000 and restored as 1700000000000. An unset
            // dueDate stays null.
            put("dueDate", this@toJson.dueDate?.div(1000))
            put("name", this@toJson.name)
            put("done", this@toJson.done)
            put("notes", this@toJson.notes)
            put("latestUpdate", this@toJson.updateTimestamp / 1000)
        }
    }

    private fun JSONObject.toReminder(): Reminder {
        val reminderId = getString("id")
        val vehicleId = getString("vehicleId")
        val userId = getString("userId")
        val typeCode = getString("type")
        val type = Reminder.TypeConv().toType(typeCode)!!
        val reminder = Reminder(id = reminderId, vehicleId = vehicleId, userId = userId, type = type)
        reminder.dueDate = getLong("dueDate", null)?.times(1000)
        reminder.name = getString("name", null)
        reminder.done = getBoolean("done", false) ?: false
        reminder.notes = getString("notes", null)
        // latestUpdate is read in seconds and scaled back to milliseconds, matching the division
        // in toJson.
        reminder.updateTimestamp = getLong("latestUpdate") * 1000
        return reminder
    }

    companion object {
        const val KEY_REMINDERS = "reminders"
    }
}
