/*
 * Builds a share chooser that sends one backup file by content URI with the JSON MIME type, and
 * reports whether the chooser came back with RESULT_OK.
 */
package com.veltato.bike.ui.settings.backup.backup.contracts

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

class ShareBackupDataFile : ActivityResultContract<ShareBackupDataFile.Input, Boolean>() {

    override fun createIntent(context: Context, input: Input): Intent {
        val intent = Intent(Intent.ACTION_SEND)

        val mimeTypes = arrayOf("application/json")
        intent.type = "application/json"
        // The read grant applies to URIs carried in clipData, so the file URI is placed there as
        // well as in EXTRA_STREAM.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.clipData = ClipData(
            "Backup data file",
            /* mimeTypes = */ mimeTypes,
            /* item = */ ClipData.Item(input.fileUri)
        )
        intent.putExtra(Intent.EXTRA_STREAM, input.fileUri)
        intent.putExtra(Intent.EXTRA_SUBJECT, input.fileName)
        intent.putExtra(Intent.EXTRA_TEXT, "Sharing File...")
        return Intent.createChooser(intent, "Share File")
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // Only the result code is checked; any code other than RESULT_OK gives false.
        return resultCode == Activity.RESULT_OK
    }

    /**
     * fileName becomes the share subject, and fileUri is the content the receiving app is granted
     * to read.
     */
    data class Input(
        val fileName: String,
        val fileUri: Uri,
    )
}
