/*
 * Writes a "versionInfo" object into the backup JSON, recording the platform, the SDK level, the
 * brand string and a fixed app version. Restoring does nothing, and the backuper takes part under
 * every BackupStrategy. The companion check lets code reading a backup tell whether it came from
 * Android.
 */
package com.veltato.bike.data.backupdata.backuper

import android.content.Context
import android.os.Build
import com.veltato.bike.R
import com.veltato.bike.data.backupdata.model.BackupStrategy
import org.json.JSONObject

class VersionInfoBackuper(private val context: Context) :
    Backuper {
    companion object {
        const val KEY_VERSION_INFO = "versionInfo"
        private const val KEY_PLATFORM = "platform"
        private const val KEY_PLATFORM_VERSION = "platformVersion"
        private const val KEY_APP_NAME = "appName"
        private const val KEY_APP_VERSION = "appVersion"
        private const val PLATFORM_ANDROID = "Android"
        @JvmStatic
        fun isFromAndroid(jsonObject: JSONObject): Boolean {
            // Each level is checked before it is read, so a backup without versionInfo or platform
            // yields false instead of a JSONException.
            return jsonObject.has(KEY_VERSION_INFO) &&
                    jsonObject.getJSONObject(KEY_VERSION_INFO).has(KEY_PLATFORM) &&
                    jsonObject.getJSONObject(KEY_VERSION_INFO)
                        .getString(KEY_PLATFORM) == PLATFORM_ANDROID
        }
    }
    override suspend fun backup(backupJsonObject: JSONObject) {
        val versionInfoJsonObject = JSONObject().apply {
            put(KEY_PLATFORM, PLATFORM_ANDROID)
            // The SDK level is stored as text, so API 33 is written as "33".
            put(KEY_PLATFORM_VERSION, Build.VERSION.SDK_INT.toString())
            put(KEY_APP_NAME, context.getString(R.string.brand))
            put(KEY_APP_VERSION, "2.9.8")
        }
        backupJsonObject.put(KEY_VERSION_INFO, versionInfoJsonObject)
    }

    override suspend fun restore(restoredJsonObject: JSONObject) = Unit

    override fun isValidateToBackup(backupStrategy: BackupStrategy): Boolean = true

}
