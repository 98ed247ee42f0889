/*
 * Copies the raw trip CSV files of the current user's trip activities into the backup JSON as
 * text, and writes them back to disk on restore. The trip ids from ActivityDao decide which files
 * under the app's "trips" directory are read. Each trip becomes an object holding its id and the
 * contents of its two files. Restore only rewrites files and adds no database rows. Both
 * directions build file names from the id in the same way.
 */
package com.veltato.bike.data.backupdata.backuper

import com.veltato.bike.VeltatoApplication
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.backupdata.exception.BackupDataException
import com.veltato.bike.data.backupdata.model.BackupStrategy
import com.veltato.bike.database.dao.ActivityDao
import java.io.File
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class TripsBackuper(private val activityDao: ActivityDao) : Backuper {

    companion object {
        const val KEY_TRIPS = "trips"
        const val KEY_TRIP_ID = "id"
        const val KEY_TRIP_DATA = "tripData"
        const val KEY_TRIP_GPS = "tripGPS"
    }

    /**
     * The directory is created on first access if it does not exist, and both backup and restore
     * resolve files against it.
     */
    private val vehicleTripDir: File by lazy {
        File(VeltatoApplication.instance.filesDir, "trips").apply {
            if (!exists()) mkdirs()
        }
    }

    override fun isValidateToBackup(backupStrategy: BackupStrategy): Boolean {
        return backupStrategy == BackupStrategy.All
    }

    override suspend fun backup(backupJsonObject: JSONObject) {
        val userId = DataManager.getCurrentUser()?.id ?: throw BackupDataException("Missing userId")
        val dbTrips = activityDao.getAllAsync(userId)
        // An empty list returns without writing the key. If trips exist but none pass
        // isTripActivity, an empty array is still written under KEY_TRIPS.
        if (dbTrips.isEmpty()) {
            Timber.d("There is no trips to backup")
            return
        }
        JSONArray().apply {
            dbTrips.filter {
                it.isTripActivity()
            }.run {
                mutableListOf<JSONObject>().apply {
                    this@run.forEach { dbTrip ->
                        try {
                            JSONObject().apply {
                                put(KEY_TRIP_ID, dbTrip.id)
                                // For id 42 this reads 42_data.csv and 42_locations.csv.
                                put(KEY_TRIP_DATA, File(vehicleTripDir, "${dbTrip.id}_data.csv").readText())
                                put(KEY_TRIP_GPS, File(vehicleTripDir, "${dbTrip.id}_locations.csv").readText())
                            }.also {
                                add(it)
                            }
                        } catch (exception: Exception) {
                            Timber.e(exception)
                        }
                    }
                }
            }.forEach {
                put(it)
            }
        }.let {
            backupJsonObject.put(KEY_TRIPS, it)
        }
    }

    override suspend fun restore(restoredJsonObject: JSONObject) {
        val tripsJsonArray = try {
            restoredJsonObject.getJSONArray(KEY_TRIPS)
        } catch (exception: JSONException) {
            Timber.e(exception)
            null
        }
        if (tripsJsonArray == null || tripsJsonArray.length() == 0) {
            Timber.d("There is no trips to restore")
        } else {
            for (i in 0 until tripsJsonArray.length()) {
                tripsJsonArray.getJSONObject(i).apply {
                    val dbId = getString(KEY_TRIP_ID)
                    val dataFile = File(vehicleTripDir, "${dbId}_data.csv")
                    val gpsFile = File(vehicleTripDir, "${dbId}_locations.csv")
                    // The id comes from the backup content, so both paths are checked first. An id
                    // such as "../x" resolves outside the directory, and that entry is skipped
                    // while the loop continues.
                    if (!dataFile.isInside(vehicleTripDir) || !gpsFile.isInside(vehicleTripDir)) {
                        Timber.e("Invalid trip id in backup: %s", dbId)
                    } else {
                        // writeText overwrites any existing file. If the GPS key is missing, the
                        // data file has already been written before getString throws, and the
                        // exception ends the loop.
                        dataFile.writeText(getString(KEY_TRIP_DATA))
                        gpsFile.writeText(getString(KEY_TRIP_GPS))
                    }
                }
            }
        }
    }

    private fun File.isInside(dir: File): Boolean {
        // The appended separator stops a sibling directory such as "trips2" from passing the
        // prefix test, and it also rejects the directory itself.
        return canonicalPath.startsWith(dir.canonicalPath + File.separator)
    }
}
