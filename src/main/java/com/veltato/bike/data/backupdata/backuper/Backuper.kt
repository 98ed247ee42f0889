/*
 * Defines the contract for each data type's backuper. isValidateToBackup says whether a
 * BackupStrategy includes the type, backup adds the type's data to a shared JSON object, and
 * restore reads it back.
 */
package com.veltato.bike.data.backupdata.backuper

import com.veltato.bike.data.backupdata.exception.BackupDataException
import com.veltato.bike.data.backupdata.model.BackupStrategy
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

interface Backuper {

    fun isValidateToBackup(backupStrategy: BackupStrategy): Boolean

    @Throws(BackupDataException::class, IOException::class, JSONException::class)
    suspend fun backup(backupJsonObject: JSONObject)

    @Throws(IOException::class, JSONException::class)
    suspend fun restore(restoredJsonObject: JSONObject)

}
