/*
 * Writes the current user's Activity records into a backup JSON object and reads them back from
 * one. backup loads every activity for the signed-in user, maps each one with toJson and stores
 * the array under the activities key. restore reads that array, rebuilds each Activity with
 * toActivity and then inserts or updates them one at a time. Several JSON keys differ from the
 * property names, so toJson and toActivity must keep using the same keys for a backup to stay
 * restorable.
 */
package com.veltato.bike.data.backupdata.backuper

import android.database.sqlite.SQLiteConstraintException
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.backupdata.exception.BackupDataException
import com.veltato.bike.data.backupdata.model.BackupStrategy
import com.veltato.bike.database.dao.ActivityDao
import com.veltato.bike.database.entities.Activity
import com.veltato.bike.utils.extension.getBoolean
import com.veltato.bike.utils.extension.getDouble
import com.veltato.bike.utils.extension.getInt
import com.veltato.bike.utils.extension.getLong
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class ActivityBackuper(private val activityDao: ActivityDao) : Backuper {

    companion object {
        const val KEY_ACTIVITY = "activities"
    }

    /**
     * Activities are included only in a full backup, and every other strategy leaves them out.
     */
    override fun isValidateToBackup(backupStrategy: BackupStrategy): Boolean {
        return backupStrategy == BackupStrategy.All
    }

    @Throws(BackupDataException::class, JSONException::class)
    override suspend fun backup(backupJsonObject: JSONObject) {
        // A missing current user aborts the backup with BackupDataException instead of querying
        // with a null id.
        val activityList = activityDao.getAllAsync(DataManager.currentUser?.id ?: throw BackupDataException("Missing userId"))
        // With no activities the key is not written at all, and restore treats a missing key the
        // same as an empty array.
        if (activityList.isEmpty()) {
            Timber.d("There is no activities to backup")
            return
        }
        val activities = JSONArray()
        activityList.forEach {
            activities.put(toJson(it))
        }
        backupJsonObject.put(KEY_ACTIVITY, activities)
    }

    @Throws(JSONException::class)
    override suspend fun restore(restoredJsonObject: JSONObject) {
        // A missing or non-array activities entry is logged and turned into null, so a backup
        // without activities restores nothing instead of failing.
        val activities = try {
            restoredJsonObject.getJSONArray(KEY_ACTIVITY)
        } catch (e: JSONException) {
            Timber.e(e)
            null
        }

        if (activities == null || activities.length() == 0) {
            Timber.d("There is no activities to restore")
            return
        }

        val activityList = mutableListOf<Activity>()
        // Every entry is parsed before any insert, so a malformed entry throws JSONException
        // before the database is touched.
        for (i in 0 until activities.length()) {
            val jsonActivity = activities.getJSONObject(i)
            val activity = toActivity(jsonActivity)
            activityList.add(activity)
        }

        activityList.forEach {
            // A constraint violation on one activity is logged and skipped, so the remaining
            // activities are still written.
            try {
                activityDao.insertOrUpdateAsync(it)
            } catch (e: SQLiteConstraintException) {
                Timber.e(e)
            }
        }
    }

    @Throws(JSONException::class)
    private fun toJson(activity: Activity): JSONObject {
        val activityJson = JSONObject()
        activityJson.put("id", activity.id)
        activityJson.put("vehicleId", activity.vehicleId)
        activityJson.put("userId", activity.userId)
        // The type is stored by its code, and toActivity converts it back through
        // Activity.TypeConv.
        activityJson.put("type", activity.type.code)
        // The timestamp property goes out as startTimestamp and fuelLevel as fuelBars, and
        // toActivity reads these same keys back.
        activityJson.put("startTimestamp", activity.timestamp)
        activityJson.put("endTimestamp", activity.endTimestamp)
        activityJson.put("isAlarmOn", activity.isAlarmOn)
        activityJson.put("fuelBars", activity.fuelLevel)
        activityJson.put("startingValue", activity.startingValue)
        activityJson.put("updatedValue", activity.updatedValue)
        activityJson.put("avgTripFuelConsumption", activity.avgTripFuelConsumption)
        activityJson.put("avgTripEnergyConsumption", activity.avgTripEnergyConsumption)
        activityJson.put("SOC", activity.soc)
        activityJson.put("ecoLevelTrip", activity.ecoLevelTrip)
        activityJson.put("tripEnergyCons", activity.tripEnergyCons)
        activityJson.put("tripEarnedKm", activity.tripEarnedKm)
        activityJson.put("tripRecoveredEnergy", activity.tripRecoveredEnergy)
        activityJson.put("tractionControlCounter", activity.tractionControlCounter)
        activityJson.put("updateTimestamp", activity.updateTimestamp)
        return activityJson
    }

    @Throws(JSONException::class)
    private fun toActivity(activityJson: JSONObject): Activity {
        // id, vehicleId, userId and type are required: getString throws JSONException when one is
        // absent, and the !! throws when the type code is not recognised.
        val activity = Activity(
            id = activityJson.getString("id"),
            vehicleId = activityJson.getString("vehicleId"),
            userId = activityJson.getString("userId"),
            Activity.TypeConv().toType(activityJson.getString("type"))!!
        ).apply {
            // Optional fields are read through the extension getters with a fallback value, and ?:
            // repeats that fallback because the getters return nullable types. endTimestamp and
            // tractionControlCounter get null as their fallback, so they stay unset when absent.
            timestamp = activityJson.getLong("startTimestamp", 0L) ?: 0L
            endTimestamp = activityJson.getLong("endTimestamp", null)
            isAlarmOn = activityJson.getBoolean("isAlarmOn", false) ?: false
            fuelLevel = activityJson.getInt("fuelBars", 0) ?: 0
            startingValue = activityJson.getDouble("startingValue", 0.0) ?: 0.0
            updatedValue = activityJson.getDouble("updatedValue", 0.0) ?: 0.0
            avgTripFuelConsumption = activityJson.getDouble("avgTripFuelConsumption", 0.0) ?: 0.0
            avgTripEnergyConsumption = activityJson.getDouble("avgTripEnergyConsumption", 0.0) ?: 0.0
            soc = activityJson.getDouble("SOC", 0.0) ?: 0.0
            ecoLevelTrip = activityJson.getDouble("ecoLevelTrip", 0.0) ?: 0.0
            tripEnergyCons = activityJson.getDouble("tripEnergyCons", 0.0) ?: 0.0
            tripEarnedKm = activityJson.getDouble("tripEarnedKm", 0.0) ?: 0.0
            tripRecoveredEnergy = activityJson.getDouble("tripRecoveredEnergy", 0.0) ?: 0.0
            tractionControlCounter = activityJson.getInt("tractionControlCounter", null)
            updateTimestamp = activityJson.getLong("updateTimestamp", 0L) ?: 0L
        }


        return activity
    }

}
