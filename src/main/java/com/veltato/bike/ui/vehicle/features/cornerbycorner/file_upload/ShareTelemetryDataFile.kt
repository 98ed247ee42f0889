/*
 * Wraps a shareable file URI in an ACTION_SEND chooser and turns the returned result code into a
 * boolean.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.file_upload

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

class ShareTelemetryDataFile: ActivityResultContract<ShareTelemetryDataFile.Input, Boolean>() {

    companion object{
        const val TYPE_ALL = "*/*"
    }

    data class Input(
        val fileName: String,
        val fileUri: Uri
    )

    override fun createIntent(context: Context, input: Input): Intent {
        val intent = Intent(Intent.ACTION_SEND)
        val acceptedMimeTypes = arrayOf(TYPE_ALL)
        intent.apply {
            type = TYPE_ALL
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // The ClipData together with FLAG_GRANT_READ_URI_PERMISSION gives the chosen target
            // read access to the URI; EXTRA_STREAM carries the same URI for apps that read the
            // extra.
            clipData = ClipData("Telemetry data file", acceptedMimeTypes, ClipData.Item(input.fileUri))
            putExtra(Intent.EXTRA_STREAM, input.fileUri)
            putExtra(Intent.EXTRA_SUBJECT, input.fileName)
            putExtra(Intent.EXTRA_TEXT, "Sharing File...")
        }
        return Intent.createChooser(intent, "Share File")
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // Dismissing the chooser usually returns RESULT_CANCELED, which becomes false.
        return resultCode == Activity.RESULT_OK
    }
}
