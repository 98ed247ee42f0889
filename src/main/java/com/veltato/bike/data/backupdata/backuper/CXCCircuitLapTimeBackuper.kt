/*
 * Backs up and restores the circuit lap times kept by the corner-by-corner manager. backup puts
 * all lap times into the backup object as one JSON array under its key. restore reads the same key from
 * the parsed backup object, maps each element to a LapTime with Gson and saves them through the
 * manager.
 */
package com.veltato.bike.data.backupdata.backuper

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veltato.bike.data.backupdata.model.BackupStrategy
import com.veltato.bike.data.manager.CornerByCornerManager
import com.veltato.bike.data.model.LapTime
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class CXCCircuitLapTimeBackuper(
    private val cornerByCornerManager: CornerByCornerManager
) : Backuper {

    /**
     * Created on first use, which happens only in restore.
     */
    private val gson: Gson by lazy { Gson() }


    override suspend fun backup(backupJsonObject: JSONObject) {
        val circuitLapTimesResult = cornerByCornerManager.getAllLapTimes()
        if (circuitLapTimesResult.isSuccess) {
            val circuitLapTimes = circuitLapTimesResult.getOrThrow()
            // With no lap times nothing is added, so the key is absent from the backup.
            if (circuitLapTimes.isEmpty()) {
                Timber.d("There is no Circuit LapTime to backup")
            } else {
                val circuitLapTimesJsonArray = JSONArray()
                circuitLapTimes.forEach { circuitLapTimesJsonArray.put(JSONObject(gson.toJson(it))) }
                backupJsonObject.put(KEY_CIRCUIT_LAPTIMES, circuitLapTimesJsonArray)
            }
        }
        // A successful Result has no exception, so this runs only when the read failed; the error
        // is logged and reported rather than thrown.
        circuitLapTimesResult.exceptionOrNull()?.let {
            Timber.e(it)
            Firebase.crashlytics.recordException(it)
        }
    }

    override suspend fun restore(restoredJsonObject: JSONObject) {
        // A missing key or non-array value throws JSONException; it is logged, reported and then
        // handled like an empty array.
        val circuitLapTimes: JSONArray? = try {
            restoredJsonObject.getJSONArray(KEY_CIRCUIT_LAPTIMES)
        } catch (e: JSONException) {
            Timber.e(e)
            Firebase.crashlytics.recordException(e)
            null
        }
        if (circuitLapTimes == null || circuitLapTimes.length() == 0) {
            Timber.d("There is no Circuit LapTime to restore")
            return
        }
        circuitLapTimes.let { circuitLapTimesArr ->
            val parsedCircuitLapTimes = mutableListOf<LapTime>()
            // Each element must be a JSON object; it is turned back into text so Gson can map it
            // onto LapTime.
            for (index in 0 until circuitLapTimesArr.length()) {
                val circuitLapTime: LapTime = gson.fromJson(
                    circuitLapTimesArr.getJSONObject(index).toString(),
                    object : TypeToken<LapTime>() {}.type
                )
                parsedCircuitLapTimes.add(circuitLapTime)
            }

            parsedCircuitLapTimes.takeIf { mCircuitLapTimes ->
                mCircuitLapTimes.isNotEmpty()
            }?.let { mCircuitLapTimes ->
                mCircuitLapTimes.forEach { mCircuitLapTime ->
                    cornerByCornerManager.saveLapTimes(arrayOf(mCircuitLapTime))
                }
            }
        }
    }

    override fun isValidateToBackup(backupStrategy: BackupStrategy): Boolean {
        return true
    }


    companion object {
        const val KEY_CIRCUIT_LAPTIMES: String = "circuit_laptimes"
    }
}
