/*
 * Stamps a backup JSON with header fields (the current user's id, the brand string resource and a
 * fixed platform marker), and gives static checks that a restored JSON carries matching values. It
 * is included for every backup strategy.
 */
package com.veltato.bike.data.backupdata.backuper

import android.content.Context
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.backupdata.model.BackupStrategy
import org.json.JSONObject

class HeaderBackuper internal constructor(
    private val context: Context
) :
    Backuper {

    companion object {
        private const val PLATFORM_ANDROID = "Android"
        private const val KEY_USER_ID = "uid"
        private const val KEY_BRAND = "brand"
        private const val KEY_PLATFORM = "platform"

        @JvmStatic
        fun isFromAndroid(jsonObject: JSONObject): Boolean {
            // The has check stops a missing platform key from throwing, and any value other than
            // the exact marker counts as not Android.
            return jsonObject.has(KEY_PLATFORM) && jsonObject.getString(KEY_PLATFORM) == PLATFORM_ANDROID
        }

        @JvmStatic
        fun isValidPlatform(jsonObject: JSONObject): Boolean {
            return isFromAndroid(jsonObject)
        }

        @JvmStatic
        fun isValidBrand(jsonObject: JSONObject, brand: String): Boolean {
            // Brand is compared ignoring case, while the user id below must match exactly; both
            // use getString, which throws JSONException when the key is absent.
            return brand.equals(jsonObject.getString(KEY_BRAND), ignoreCase = true)
        }

        @JvmStatic
        fun isValidUser(jsonObject: JSONObject, userId: String): Boolean {
            return userId == jsonObject.getString(KEY_USER_ID)
        }
    }

    override suspend fun backup(backupJsonObject: JSONObject) {
        val currentUser = DataManager.currentUser

        // With no current user the id is null, and JSONObject.put with a null value removes the
        // key, so the backup then has no uid.
        backupJsonObject.put(KEY_USER_ID, currentUser?.id)
        backupJsonObject.put(KEY_BRAND, context.getString(R.string.brand))
        backupJsonObject.put(KEY_PLATFORM, PLATFORM_ANDROID)
    }

    override suspend fun restore(restoredJsonObject: JSONObject) {

    }

    override fun isValidateToBackup(backupStrategy: BackupStrategy): Boolean = true
}
