/*
 * Lets the user pick a destination through the system create-document picker, then copies a local
 * backup file into the chosen document and returns true only when the copy completes. createIntent
 * must run before parseResult, because it stores the context and the source file that parseResult
 * later reads.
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

class SaveBackupDataFile : ActivityResultContract<File, Boolean>() {

    /**
     * Held weakly so the contract does not keep an Activity alive while the picker is open; if the
     * context is gone when the result arrives, nothing is written and the result is false.
     */
    private var weakContext: WeakReference<Context>? = null
    private var file: File? = null

    override fun createIntent(context: Context, input: File): Intent {
        weakContext = WeakReference(context)
        file = input
        // The suggested name is the source file's own name, so a file named backup.json is offered
        // as backup.json.
        return Intent(Intent.ACTION_CREATE_DOCUMENT)
            .setType("application/json")
            .putExtra(Intent.EXTRA_TITLE, input.name)
            .apply {
                putExtra(DocumentsContract.EXTRA_INITIAL_URI, Environment.DIRECTORY_DOCUMENTS)
            }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // A cancelled picker or a result without an intent gives false.
        if (intent == null || resultCode != Activity.RESULT_OK) return false
        val context = weakContext?.get()
        if (context != null) return saveDocument(context, intent.data!!, file!!)
        return false
    }

    private fun saveDocument(
        context: Context,
        uri: Uri,
        file: File
    ): Boolean {
        var out: OutputStream? = null
        var fi: FileInputStream? = null
        var origin: BufferedInputStream? = null
        try {
            out = context.contentResolver.openOutputStream(uri)
            fi = FileInputStream(file.absoluteFile)
            origin = BufferedInputStream(fi)
            val bufferSize = 1024
            val data = ByteArray(bufferSize)
            var count: Int
            // Copies in chunks of up to 1024 bytes: a 2500-byte file takes reads of 1024, 1024 and
            // 452 bytes, then read returns -1 and the loop ends.
            while (origin.read(data, 0, bufferSize).also { count = it } != -1) {
                out?.write(data, 0, count)
            }
            return true
        } catch (e: Exception) {
            Timber.e(e)
            return false
        } finally {
            out?.close()
            fi?.close()
            origin?.close()
        }
    }
}
