/*
 * Serializes the current user's id and profile photo into the shared backup JSON under
 * userProfile, and on restore writes a backed-up photo back for whichever user is current. The
 * photo travels as a base64 string next to its orientation, and restore reads only the base64
 * part.
 */
package com.veltato.bike.data.backupdata.backuper

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.elnobex.utils.image.XRImageUtils
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.backupdata.model.BackupStrategy
import com.veltato.bike.database.AppDatabase
import java.lang.ref.WeakReference
import org.json.JSONObject
import timber.log.Timber

/**
 * Backup and restore user profile data (user avatar)
 */
class UserInfoBackuper(context: Context) : Backuper {

    /**
     * Held weakly, so once the context has been collected backup writes nothing at all, not even
     * the user id; restore never reads it.
     */
    private val weakContext = WeakReference(context)

    override suspend fun backup(backupJsonObject: JSONObject) {
        val context = weakContext.get() ?: return
        val user = DataManager.currentUser ?: return
        val file = DataManager.getUserProfilePhotoFile(user)

        backupJsonObject.put(
            KEY_USER_PROFILE, JSONObject().apply {
                put(KEY_USER_ID, user.id)
                // With no profile photo file the object still carries the id, so a later restore
                // finds no avatarData and only logs.
                if (file != null) {
                    val fileUri = Uri.fromFile(file)
                    val imageBitmap = XRImageUtils.createBitmapFromUri(context, fileUri)
                    val encodedImage = XRImageUtils.encodeBitmapToBase64(imageBitmap)
                    val orientation = XRImageUtils.getImageOrientation(context, fileUri)

                    put(KEY_USER_AVATAR_DATA, encodedImage)
                    put(KEY_USER_AVATAR_ANGLE, orientation)
                }
            })
    }

    override suspend fun restore(restoredJsonObject: JSONObject) {
        val hasUserInfo = restoredJsonObject.has(KEY_USER_PROFILE)
        // The && short-circuits, so getJSONObject runs only when userProfile exists; if that value
        // is not an object, org.json throws JSONException, which this method does not catch.
        val hasAvatar = hasUserInfo && restoredJsonObject.getJSONObject(KEY_USER_PROFILE)
            .has(KEY_USER_AVATAR_DATA)

        if (hasUserInfo && hasAvatar) {
            restoredJsonObject.getJSONObject(KEY_USER_PROFILE)
                .getString(KEY_USER_AVATAR_DATA).let {
                    val bitmap = XRImageUtils.decodeBase64ToBitmap(it)

                    if (bitmap == null) {
                        Timber.d("There is no user avatar data")
                        return
                    }

                    // The photo goes to the user who is current at restore time, not to the id
                    // stored in the backup; with no current user the decoded bitmap is dropped.
                    DataManager.currentUser?.let { user ->
                        DataManager.saveUserProfilePhoto(user, bitmap)
                        AppDatabase.INSTANCE.users().update(user)
                    }
                }
        } else {
            Timber.d("There is no user info to restore")
        }
    }

    override fun isValidateToBackup(backupStrategy: BackupStrategy): Boolean {
        return true
    }

    companion object {
        const val KEY_USER_PROFILE = "userProfile"

        const val KEY_USER_ID = "id"

        const val KEY_USER_AVATAR_DATA = "avatarData"
        const val KEY_USER_AVATAR_ANGLE = "avatarAngle"
    }
}
