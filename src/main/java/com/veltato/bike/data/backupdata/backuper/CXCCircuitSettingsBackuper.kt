/*
 * Backs up and restores the corner-by-corner circuit settings. backup reads every setting from the
 * manager and puts them into the backup object as one keyed JSON array. restore takes that array
 * from the parsed backup object, converts each element to CornerByCornerSetting with Gson and
 * stores the whole list in one manager call. Both directions share KEY_CIRCUIT_SETTINGS, and the
 * class joins every backup strategy.
 */
package com.veltato.bike.data.backupdata.backuper

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veltato.bike.data.backupdata.model.BackupStrategy
import com.veltato.bike.data.manager.CornerByCornerManager
import com.veltato.bike.data.model.CornerByCornerSetting
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class CXCCircuitSettingsBackuper(
    private val cornerByCornerManager: CornerByCornerManager
) : Backuper {

    /**
     * Lazy, so a backup that never restores never builds a Gson instance.
     */
    private val gson: Gson by lazy { Gson() }


    override suspend fun backup(backupJsonObject: JSONObject) {
        val circuitSettingsResult = cornerByCornerManager.getAllCornerByCornerSettings()
        if (circuitSettingsResult.isSuccess) {
            val circuitSettings = circuitSettingsResult.getOrThrow()
            // An empty list adds nothing, leaving the key out of the backup entirely.
            if (circuitSettings.isEmpty()) {
                Timber.d("There is no Circuit Setting to backup")
            } else {
                val circuitSettingsJsonArray = JSONArray()
                circuitSettings.forEach { circuitSettingsJsonArray.put(JSONObject(gson.toJson(it))) }
                backupJsonObject.put(KEY_CIRCUIT_SETTINGS, circuitSettingsJsonArray)
            }
        }
        // Only a failed Result carries an exception; it is logged and sent to Crashlytics, and
        // backup still returns normally.
        circuitSettingsResult.exceptionOrNull()?.let {
            Timber.e(it)
            Firebase.crashlytics.recordException(it)
        }
    }

    override suspend fun restore(restoredJsonObject: JSONObject) {
        // If the key is absent, for example after an empty backup, JSONException is caught here
        // and the method returns early.
        val circuitSettings: JSONArray? = try {
            restoredJsonObject.getJSONArray(KEY_CIRCUIT_SETTINGS)
        } catch (e: JSONException) {
            Timber.e(e)
            Firebase.crashlytics.recordException(e)
            null
        }
        if (circuitSettings == null || circuitSettings.length() == 0) {
            Timber.d("There is no Circuit Settings to restore")
            return
        }
        circuitSettings.let { circuitSettingsArr ->
            val parsedCircuitSettings = mutableListOf<CornerByCornerSetting>()
            for (index in 0 until circuitSettingsArr.length()) {
                // Every element is expected to be a JSON object whose fields Gson maps onto
                // CornerByCornerSetting.
                val circuitSetting: CornerByCornerSetting = gson.fromJson(
                    circuitSettingsArr.getJSONObject(index).toString(),
                    object : TypeToken<CornerByCornerSetting>() {}.type
                )
                parsedCircuitSettings.add(circuitSetting)
            }

            parsedCircuitSettings.takeIf { mCircuitSettings ->
                mCircuitSettings.isNotEmpty()
            }?.let { mCircuitSettings ->
                cornerByCornerManager.saveCornerByCornerSettings(mCircuitSettings.toTypedArray())
            }
        }
    }

    /**
     * Returns true whatever strategy is given.
     */
    override fun isValidateToBackup(backupStrategy: BackupStrategy): Boolean {
        return true
    }


    companion object {
        const val KEY_CIRCUIT_SETTINGS: String = "circuit_settings"
    }
}
