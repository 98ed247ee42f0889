/*
 * Builds a backup as a JSON object with a header section and a payload section, Base64-encodes it
 * and writes it to a file in the app cache directory, and reverses the process to restore from a
 * content Uri. Each section is filled by a list of backupers, each writing its own entries into a
 * shared JSONObject; when backing up, the chosen BackupStrategy decides which backupers take part.
 * The payload is stored as a string, optionally encrypted by passing the current user's id to
 * CryptoHelper. Restoring decodes and parses the file and checks the header's platform, brand and
 * user before touching any data. It then hands the payload to every payload backuper.
 */
package com.veltato.bike.data.backupdata

import android.content.Context
import android.net.Uri
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.backupdata.backuper.ActivityBackuper
import com.veltato.bike.data.backupdata.backuper.Backuper
import com.veltato.bike.data.backupdata.backuper.HeaderBackuper
import com.veltato.bike.data.backupdata.backuper.NotificationSettingsBackuper
import com.veltato.bike.data.backupdata.backuper.ReminderBackuper
import com.veltato.bike.data.backupdata.backuper.SosConnectionBackuper
import com.veltato.bike.data.backupdata.backuper.TripsBackuper
import com.veltato.bike.data.backupdata.backuper.UserInfoBackuper
import com.veltato.bike.data.backupdata.backuper.UserSettingsBackuper
import com.veltato.bike.data.backupdata.backuper.VehicleBackuper
import com.veltato.bike.data.backupdata.backuper.VersionInfoBackuper
import com.veltato.bike.data.backupdata.exception.BackupDataException
import com.veltato.bike.data.backupdata.exception.RestoreDataException
import com.veltato.bike.data.backupdata.exception.StorageFullException
import com.veltato.bike.data.backupdata.model.BackupStrategy
import com.veltato.bike.database.dao.ActivityDao
import com.veltato.bike.database.dao.ReminderDao
import com.veltato.bike.database.dao.SosConnectionDao
import com.veltato.bike.database.dao.VehicleDao
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import org.json.JSONObject
import timber.log.Timber

class BackupDataManagerImpl @Inject constructor(
    @param:ApplicationContext private val context: Context,
    vehicleDao: VehicleDao,
    reminderDao: ReminderDao,
    activityDao: ActivityDao,
    sosConnectionDao: SosConnectionDao
) : BackupDataManager {

    private val headerBackupers: ArrayList<HeaderBackuper> = arrayListOf(
        HeaderBackuper(context),
    )

    /**
     * List order fixes the order in which backupers write during backup and restore during
     * restore.
     */
    private val payloadBackupers: ArrayList<Backuper> = arrayListOf(
        VersionInfoBackuper(context),
        UserInfoBackuper(context),
        UserSettingsBackuper(),
        NotificationSettingsBackuper(),
        VehicleBackuper(context, vehicleDao),
        ReminderBackuper(reminderDao),
        ActivityBackuper(activityDao),
        TripsBackuper(activityDao),
        SosConnectionBackuper(sosConnectionDao)
    )
    /**
     * Used both as the file name prefix and to reject backups whose header names another brand.
     */
    private val brand = context.getString(R.string.brand)

    override suspend fun backupData(encryptionEnabled: Boolean, backupStrategy: BackupStrategy): File {
        // Backup data
        val userId = DataManager.currentUser?.id ?: throw BackupDataException("Missing userId")
        // Header and payload are siblings, and the payload entry is a string rather than a nested
        // object, so it can hold ciphertext.
        val root = JSONObject().apply {
            put(KEY_HEADER, generateHeaderContent(backupStrategy))
            put(KEY_PAYLOAD, generatePayloadContent(userId, backupStrategy, encryptionEnabled))
        }

        // Encode Backup Json content
        val encodeContent = CryptoHelper.encodeBase64(root.toString())

        // Save Backup Json to file in cache folder
        context.cacheDir
        val file = File(context.cacheDir, getBackupFileName())
        file.deleteOnExit()
        try {
            FileOutputStream(file).use { it.write(encodeContent) }
        } catch (e: IOException) {
            Timber.e(e)
            // ENOSPC is the errno text for a full device; only that case becomes
            // StorageFullException, and other IO errors propagate unchanged.
            if (e.message?.contains("ENOSPC") == true) {
                throw StorageFullException()
            } else throw e
        }

        // Return backup file
        return file
    }

    /**
     * Generate header content
     * @param backupStrategy backup strategy
     * @return JSONObject
     */
    private suspend fun generateHeaderContent(backupStrategy: BackupStrategy): JSONObject {
        val result = JSONObject()
        headerBackupers.filter {
            it.isValidateToBackup(backupStrategy)
        }.forEach {
            it.backup(result)
        }
        return result
    }

    /**
     * Generate payload content
     * @param userId user id
     * @param backupStrategy backup strategy
     * @param encryptionEnabled encryption enabled
     * @return String
     */
    private suspend fun generatePayloadContent(
        userId: String,
        backupStrategy: BackupStrategy,
        encryptionEnabled: Boolean
    ): String {
        val result = JSONObject()
        // Only backupers that accept this strategy contribute, so the keys of rejected backupers
        // are simply absent from the payload.
        payloadBackupers.filter {
            it.isValidateToBackup(backupStrategy)
        }.forEach {
            it.backup(result)
        }

        // Encrypt Backup content
        return if (encryptionEnabled) CryptoHelper.encryptSymmetric(result.toString(), userId)
            ?: throw BackupDataException("Encryption failed") else result.toString()
    }

    private fun getBackupFileName(): String {
        // Minute precision means two backups in the same minute share a name, and FileOutputStream
        // replaces the earlier file.
        val sdf = SimpleDateFormat("yyMMddHHmm", Locale.getDefault())
        return "${brand}_${sdf.format(Date())}.json"
    }

    override suspend fun restoreData(uri: Uri) {
        // A missing user throws here, before the try, so it is not converted to
        // RestoreDataException.
        val userId = DataManager.currentUser?.id!!
        try {
            // Steps run in order, and validateHeader throws before restoreDataInternal, so a
            // mismatched backup writes nothing.
            readTextFromUri(uri)
                .run(CryptoHelper::decodeBase64)!!
                .let(::JSONObject)
                .also { validateHeader(it, userId) }
                .also { restoreDataInternal(it, userId) }
        } catch (e: RestoreDataException) {
            // Rethrown as-is so the specific platform, brand or user message reaches the caller.
            throw e
        } catch (e: Exception) {
            Timber.e(e)
            // Null decode results, JSON errors and decryption failures all collapse into this one
            // invalid-file error.
            throw RestoreDataException(R.string.settings_restore_error_invalid_file)
        }
    }

    private fun readTextFromUri(uri: Uri): String {
        val stringBuilder = StringBuilder()
        try {
            // A null stream is skipped and read errors are only logged, so the caller then
            // receives an empty string.
            context.contentResolver.openInputStream(uri)?.let { inputStream ->
                inputStream.bufferedReader().use { reader ->
                    stringBuilder.append(reader.readText())
                }
                inputStream.close()
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        return stringBuilder.toString()
    }

    @Throws(RestoreDataException::class)
    private fun validateHeader(json: JSONObject, userId: String) {
        val header = json.getJSONObject(KEY_HEADER)
        // Checks run in the order platform, brand, user, and the first one that fails decides the
        // message.
        if (!HeaderBackuper.isValidPlatform(header)) {
            throw RestoreDataException(R.string.settings_restore_error_invalid_platform)
        }
        if (!HeaderBackuper.isValidBrand(header, brand)) {
            throw RestoreDataException(R.string.settings_restore_error_invalid_brand)
        }
        if (!HeaderBackuper.isValidUser(header, userId)) {
            throw RestoreDataException(R.string.settings_restore_error_invalid_user_id)
        }
    }

    private suspend fun restoreDataInternal(json: JSONObject, userId: String) {
        val payload = getPayloadJsonObject(json.getString(KEY_PAYLOAD), userId)
        // Unlike backup, no strategy filter applies here: every payload backuper gets the full
        // payload.
        payloadBackupers.map {
            it.restore(payload)
        }
    }

    private fun getPayloadJsonObject(payload: String, userId: String): JSONObject {
        var result: JSONObject
        // Plain JSON parses on the first try; an encrypted string makes JSONObject throw, which
        // routes it to decryption with the same userId that backupData passes to encryptSymmetric.
        try {
            // Plain payload, parse directly
            result = JSONObject(payload)
        } catch (e: Exception) {
            e.printStackTrace()
            // Encrypted payload, decrypt first
            val decrypted = CryptoHelper.decryptSymmetric(payload, userId)
            // If decryption returns null, the resulting NullPointerException is caught in
            // restoreData and reported as an invalid file.
            result = JSONObject(decrypted!!)
        }
        return result
    }

    companion object {
        const val KEY_HEADER = "header"
        const val KEY_PAYLOAD = "payload"
    }
}
