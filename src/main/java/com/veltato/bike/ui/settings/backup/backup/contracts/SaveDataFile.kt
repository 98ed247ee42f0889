/*
 * Lets the user choose a destination in the system create-document picker, then copies a local
 * file into it. createIntent must run before parseResult: it records the context and the source
 * file that parseResult later needs. The MIME type falls back to JSON when none is given. The
 * result is true only when the picker returned OK and the copy finished without an exception.
 */
package com.veltato.bike.ui.settings.backup.backup.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract

import androidx.activity.result.contract.ActivityResultContract

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import java.lang.ref.WeakReference

import timber.log.Timber

class SaveDataFile(var fileType: String? = null) :
    ActivityResultContract<File, Boolean>() {


    /**
     * Held weakly so the contract does not keep an activity alive; if it has been collected when
     * the result arrives, parseResult returns false and nothing is copied.
     */
    private var weakContext: WeakReference<Context>? = null
    private var file: File? = null

    override fun createIntent(context: Context, input: File): Intent {
        weakContext = WeakReference(context)
        this.file = input

        // If no file type was provided in the constructor, assume a JSON file
        if (fileType.isNullOrBlank()) {
            // Written back to the field, so later launches of this same instance keep the JSON
            // type.
            fileType = "application/json"
        }

        return Intent(Intent.ACTION_CREATE_DOCUMENT)
            .setType(fileType)
            .putExtra(Intent.EXTRA_TITLE, input.name)
            .apply {
                putExtra(DocumentsContract.EXTRA_INITIAL_URI, Environment.DIRECTORY_DOCUMENTS)
            }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // A cancelled picker gives a non-OK code and yields false without touching any stream.
        if (intent == null || resultCode != Activity.RESULT_OK) return false

        return weakContext?.get()?.let { context ->
            saveDocument(context, intent.data!!, this.file!!)
        } ?: false
    }

    private fun saveDocument(context: Context, uri: Uri, file: File): Boolean {
        // Get an output stream for the document to write to.
        var outputStream: OutputStream? = null
        var inputStream: FileInputStream? = null
        var bufferedInputStream: BufferedInputStream? = null

        try {
            outputStream = context.contentResolver.openOutputStream(uri)
            inputStream = FileInputStream(file.absoluteFile)
            bufferedInputStream = BufferedInputStream(inputStream)

            var readBytes = 0
            val data = ByteArray(1024)
            // Copies in 1024-byte chunks; for example, a 2500-byte file is read as 1024, 1024 and
            // 452 bytes, then read returns -1 and the loop ends.
            readBytes = bufferedInputStream.read(data, 0, 1024)

            while (readBytes != -1) {
                outputStream?.write(data, 0, readBytes)
                readBytes = bufferedInputStream.read(data, 0, 1024)
            }

            return true
        } catch (e: Exception) {
            Timber.e(e)
        } finally {
            // In finally, so the streams are closed on success and on failure alike.
            outputStream?.close()
            inputStream?.close()
            bufferedInputStream?.close()
        }


        // Reached only after an exception has been logged.
        return false
    }
}
