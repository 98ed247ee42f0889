/*
 * Copies seven boolean app preferences from PersistentPreferences into a userSettings object on
 * backup and writes them back on restore. The JSON keys differ from the preference names, so the
 * companion's constants are the only mapping between the two. Renaming a key string stops existing
 * backups from restoring that setting.
 */
package com.veltato.bike.data.backupdata.backuper

import com.veltato.bike.data.backupdata.model.BackupStrategy
import com.veltato.bike.data.preferences.PersistentPreferences
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Backup user settings
 */
class UserSettingsBackuper : Backuper {

    /**
     * Values are stored as JSON booleans; in the distance entry true means metric, and in the
     * temperature entry true means Celsius.
     */
    override suspend fun backup(backupJsonObject: JSONObject) {
        backupJsonObject.put(
            KEY_USER_SETTINGS, JSONObject().apply {
                put(
                    KEY_USER_SETTINGS_DISTANCE_UNIT,
                    PersistentPreferences.isMetricUnitAppSetting
                )
                put(
                    KEY_USER_SETTINGS_AUTO_START_NAVIGATOR_ENABLED,
                    PersistentPreferences.isStartStopNaviEnabled
                )
                put(
                    KEY_USER_SETTINGS_SYNC_CLOCK_ENABLED,
                    PersistentPreferences.clockSyncEnabled
                )
                put(
                    KEY_USER_SETTINGS_TEMPERATURE_UNIT_ENABLED,
                    PersistentPreferences.isCelsiusUnitAppSetting
                )
                put(
                    KEY_USER_SETTINGS_AUTO_FOLLOW_ME_ENABLED,
                    PersistentPreferences.followMeEnabled
                )
                put(
                    KEY_USER_SETTINGS_RECORD_TRIP_DATA_ENABLED,
                    PersistentPreferences.isTripRecordingEnabled
                )
                put(
                    KEY_USER_SETTINGS_SECURE_DRIVING_ENABLED,
                    PersistentPreferences.isSecureDrivingEnabled
                )
            })
    }

    override suspend fun restore(restoredJsonObject: JSONObject) {
        // getJSONObject throws when userSettings is missing or is not an object; that case is
        // logged as an error and treated as nothing to restore, not as a failure.
        val userSettings: JSONObject? =
            try {
                restoredJsonObject.getJSONObject(KEY_USER_SETTINGS)
            } catch (e: JSONException) {
                Timber.e(e)
                null
            }

        if (userSettings == null) {
            // Returns before touching any preference, so a backup without this section leaves all
            // seven settings as they are.
            Timber.d("There is no user settings to restore")
            return
        }

        // Each setting is applied only if its key is present, so a backup lacking, say, the
        // follow-me entry leaves the current follow-me preference untouched. getBoolean accepts a
        // JSON boolean or the strings true or false in any case. Anything else throws
        // JSONException out of restore, and settings assigned earlier in this order stay changed.
        if (userSettings.has(KEY_USER_SETTINGS_DISTANCE_UNIT)) {
            PersistentPreferences.isMetricUnitAppSetting = userSettings.getBoolean(
                KEY_USER_SETTINGS_DISTANCE_UNIT
            )
        }
        if (userSettings.has(KEY_USER_SETTINGS_AUTO_START_NAVIGATOR_ENABLED)) {
            PersistentPreferences.isStartStopNaviEnabled = userSettings.getBoolean(
                KEY_USER_SETTINGS_AUTO_START_NAVIGATOR_ENABLED
            )
        }
        if (userSettings.has(KEY_USER_SETTINGS_SYNC_CLOCK_ENABLED)) {
            PersistentPreferences.clockSyncEnabled = userSettings.getBoolean(
                KEY_USER_SETTINGS_SYNC_CLOCK_ENABLED
            )
        }
        if (userSettings.has(KEY_USER_SETTINGS_TEMPERATURE_UNIT_ENABLED)) {
            PersistentPreferences.isCelsiusUnitAppSetting = userSettings.getBoolean(
                KEY_USER_SETTINGS_TEMPERATURE_UNIT_ENABLED
            )
        }
        if (userSettings.has(KEY_USER_SETTINGS_AUTO_FOLLOW_ME_ENABLED)) {
            PersistentPreferences.followMeEnabled = userSettings.getBoolean(
                KEY_USER_SETTINGS_AUTO_FOLLOW_ME_ENABLED
            )
        }
        if (userSettings.has(KEY_USER_SETTINGS_RECORD_TRIP_DATA_ENABLED)) {
            PersistentPreferences.isTripRecordingEnabled = userSettings.getBoolean(
                KEY_USER_SETTINGS_RECORD_TRIP_DATA_ENABLED
            )
        }
        if (userSettings.has(KEY_USER_SETTINGS_SECURE_DRIVING_ENABLED)) {
            PersistentPreferences.isSecureDrivingEnabled = userSettings.getBoolean(
                KEY_USER_SETTINGS_SECURE_DRIVING_ENABLED
            )
        }
    }

    /**
     * Always true, so user settings are included under every BackupStrategy.
     */
    override fun isValidateToBackup(backupStrategy: BackupStrategy): Boolean {
        return true
    }

    companion object {
        const val KEY_USER_SETTINGS = "userSettings"

        private const val KEY_USER_SETTINGS_DISTANCE_UNIT = "shouldDisplayInKm"
        private const val KEY_USER_SETTINGS_AUTO_START_NAVIGATOR_ENABLED =
            "isAutostartNaviEnabled"
        private const val KEY_USER_SETTINGS_SYNC_CLOCK_ENABLED = "shouldSynchronizeClock"
        private const val KEY_USER_SETTINGS_TEMPERATURE_UNIT_ENABLED = "shouldDisplayInCelsius"
        private const val KEY_USER_SETTINGS_AUTO_FOLLOW_ME_ENABLED = "shouldEnableAutoFollowMe"
        private const val KEY_USER_SETTINGS_RECORD_TRIP_DATA_ENABLED = "shouldRecordTripData"
        private const val KEY_USER_SETTINGS_SECURE_DRIVING_ENABLED = "isSafeDrivingEnabled"

        private const val KEY_USER_SETTINGS_SYNC_DATA_ENABLED = "shouldSynchronizeData"
    }
}
