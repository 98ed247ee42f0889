/*
 * Copies eight notification toggles from PersistentPreferences into a nested object under one key
 * of the backup JSON, and writes them back on restore. Backup and restore use the same private key
 * constants, so a backup is only read back under the key names it was written with. Restore
 * changes only the preferences whose key is present and leaves the rest as they are.
 */
package com.veltato.bike.data.backupdata.backuper

import com.veltato.bike.data.backupdata.model.BackupStrategy
import com.veltato.bike.data.preferences.PersistentPreferences
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class NotificationSettingsBackuper internal constructor() : Backuper {

    companion object {
        /**
         * This is the only public key; it names the nested object in the backup JSON, while the
         * per-setting keys below are private to this class.
         */
        const val KEY_NOTIFICATION_SETTINGS = "notificationSettings"
        private const val KEY_NOTIFICATION_SETTINGS_FIND_MY_BIKE = "findMyBike"
        private const val KEY_NOTIFICATION_SETTINGS_BATTERY_ISSUE = "batteryIssue"
        private const val KEY_NOTIFICATION_SETTINGS_BATTERY_TIPS = "batteryTips"
        /**
         * This key is paired with notificationEngineIssueEnabled in both backup and restore, so
         * the JSON name and the preference name differ; keep both mappings in step.
         */
        private const val KEY_NOTIFICATION_SETTINGS_GENERIC_ISSUE = "genericIssue"
        private const val KEY_NOTIFICATION_SETTINGS_SERVICE_CHECKS = "serviceChecks"
        private const val KEY_NOTIFICATION_SETTINGS_LOW_SOC = "lowSoc"
        private const val KEY_NOTIFICATION_SETTINGS_LOW_FUEL = "lowFuel"
        /**
         * This key is paired with notificationLowExternalTempEnabled in both backup and restore.
         */
        private const val KEY_NOTIFICATION_SETTINGS_TEMPERATURE_BELOW_ZERO = "temperatureBelowZero"
    }

    override suspend fun backup(backupJsonObject: JSONObject) {
        // The nested object is filled completely and attached only at the end, and put replaces
        // any earlier notificationSettings value already in backupJsonObject.
        val notificationSettingsJsonObject = JSONObject()
        notificationSettingsJsonObject.put(
            KEY_NOTIFICATION_SETTINGS_FIND_MY_BIKE,
            PersistentPreferences.notificationFindMyBikeEnabled
        )
        notificationSettingsJsonObject.put(
            KEY_NOTIFICATION_SETTINGS_BATTERY_ISSUE,
            PersistentPreferences.notificationBatteryIssueEnabled
        )
        notificationSettingsJsonObject.put(
            KEY_NOTIFICATION_SETTINGS_BATTERY_TIPS,
            PersistentPreferences.notificationBatteryTipsEnabled
        )
        notificationSettingsJsonObject.put(
            KEY_NOTIFICATION_SETTINGS_GENERIC_ISSUE,
            PersistentPreferences.notificationEngineIssueEnabled
        )
        notificationSettingsJsonObject.put(
            KEY_NOTIFICATION_SETTINGS_SERVICE_CHECKS,
            PersistentPreferences.notificationServiceCheckEnabled
        )
        notificationSettingsJsonObject.put(
            KEY_NOTIFICATION_SETTINGS_LOW_SOC,
            PersistentPreferences.notificationLowSocEnabled
        )
        notificationSettingsJsonObject.put(
            KEY_NOTIFICATION_SETTINGS_LOW_FUEL,
            PersistentPreferences.notificationLowFuelEnabled
        )
        notificationSettingsJsonObject.put(
            KEY_NOTIFICATION_SETTINGS_TEMPERATURE_BELOW_ZERO,
            PersistentPreferences.notificationLowExternalTempEnabled
        )

        backupJsonObject.put(KEY_NOTIFICATION_SETTINGS, notificationSettingsJsonObject)
    }

    override suspend fun restore(restoredJsonObject: JSONObject) {
        // getJSONObject throws JSONException if the key is missing or holds a non-object; that
        // error is logged and turned into null, and the elvis branch then logs again and returns,
        // so no preference is changed.
        val notificationSettingsJsonObject = try {
            restoredJsonObject.getJSONObject(KEY_NOTIFICATION_SETTINGS)
        } catch (error: JSONException) {
            Timber.e(error)
            null
        } ?: let {
            Timber.d("There is no notification settings to restore")
            return
        }
        // Each setting is guarded by has, so a backup without that key keeps the device's current
        // value. getBoolean still throws JSONException if the value is neither a boolean nor a
        // "true"/"false" string, and that is not caught here, so settings already assigned above
        // it stay written.
        if (notificationSettingsJsonObject.has(KEY_NOTIFICATION_SETTINGS_FIND_MY_BIKE)) {
            PersistentPreferences.notificationFindMyBikeEnabled =
                notificationSettingsJsonObject.getBoolean(KEY_NOTIFICATION_SETTINGS_FIND_MY_BIKE)
        }
        if (notificationSettingsJsonObject.has(KEY_NOTIFICATION_SETTINGS_BATTERY_ISSUE)) {
            PersistentPreferences.notificationBatteryIssueEnabled =
                notificationSettingsJsonObject.getBoolean(KEY_NOTIFICATION_SETTINGS_BATTERY_ISSUE)
        }
        if (notificationSettingsJsonObject.has(KEY_NOTIFICATION_SETTINGS_BATTERY_TIPS)) {
            PersistentPreferences.notificationBatteryTipsEnabled =
                notificationSettingsJsonObject.getBoolean(KEY_NOTIFICATION_SETTINGS_BATTERY_TIPS)
        }
        if (notificationSettingsJsonObject.has(KEY_NOTIFICATION_SETTINGS_GENERIC_ISSUE)) {
            PersistentPreferences.notificationEngineIssueEnabled =
                notificationSettingsJsonObject.getBoolean(KEY_NOTIFICATION_SETTINGS_GENERIC_ISSUE)
        }
        if (notificationSettingsJsonObject.has(KEY_NOTIFICATION_SETTINGS_SERVICE_CHECKS)) {
            PersistentPreferences.notificationServiceCheckEnabled =
                notificationSettingsJsonObject.getBoolean(KEY_NOTIFICATION_SETTINGS_SERVICE_CHECKS)
        }
        if (notificationSettingsJsonObject.has(KEY_NOTIFICATION_SETTINGS_LOW_SOC)) {
            PersistentPreferences.notificationLowSocEnabled =
                notificationSettingsJsonObject.getBoolean(KEY_NOTIFICATION_SETTINGS_LOW_SOC)
        }
        if (notificationSettingsJsonObject.has(KEY_NOTIFICATION_SETTINGS_LOW_FUEL)) {
            PersistentPreferences.notificationLowFuelEnabled =
                notificationSettingsJsonObject.getBoolean(KEY_NOTIFICATION_SETTINGS_LOW_FUEL)
        }
        if (notificationSettingsJsonObject.has(KEY_NOTIFICATION_SETTINGS_TEMPERATURE_BELOW_ZERO)) {
            PersistentPreferences.notificationLowExternalTempEnabled =
                notificationSettingsJsonObject.getBoolean(KEY_NOTIFICATION_SETTINGS_TEMPERATURE_BELOW_ZERO)
        }
    }

    /**
     * There is no strategy check: notification settings are saved and restored with every
     * BackupStrategy.
     */
    override fun isValidateToBackup(backupStrategy: BackupStrategy): Boolean = true
}
