/*
 * Suspend contract: build a backup file from a strategy, or restore data from a Uri.
 */
package com.veltato.bike.data.backupdata

import android.net.Uri
import com.veltato.bike.data.backupdata.model.BackupStrategy
import java.io.File

interface BackupDataManager {
    suspend fun backupData(encryptionEnabled: Boolean, backupStrategy: BackupStrategy): File
    suspend fun restoreData(uri: Uri)
}
