/*
 * Reads and writes UTF-8 text at plain filesystem paths or through content URIs opened by the
 * context's content resolver, with every operation running on the IO dispatcher. The URI variants
 * and saveFile get the context through a weak reference, so they do nothing, or return null or an
 * empty string, once it has been cleared. Append and read failures are logged and swallowed, while
 * save failures are rethrown, with a full disk turned into StorageFullException.
 */
package com.veltato.bike.utils.manager

import android.content.Context
import android.net.Uri
import com.veltato.bike.data.backupdata.exception.StorageFullException
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class FileManager(val context: Context) {

    private val wContext = WeakReference(context)

    suspend fun appendDataToFile(filePath: String, data: String) {
        withContext(Dispatchers.IO) {
            // A missing file is skipped silently rather than created, so this overload only
            // extends files that already exist.
            File(filePath).takeIf { it.exists() }?.let { file ->
                try {
                    file.appendText(data)
                } catch (e: Exception) {
                    Timber.e(e, "[FM] Error appending data to file")
                }
            }
        }
    }

    suspend fun appendDataToFile(uri: Uri, data: String) {
        withContext(Dispatchers.IO) {
            // If the resolver returns a null stream, nothing is written and nothing is logged.
            wContext.get()?.let { context ->
                try {
                    // "wa" opens the stream in write-append mode
                    context.contentResolver.openOutputStream(uri, "wa")?.let { stream ->
                        BufferedWriter(OutputStreamWriter(stream, Charsets.UTF_8)).use {
                            it.write(data)
                            it.flush()
                        }
                    }
                } catch (e: Exception) {
                    Timber.e(e, "[FM] Error appending data to file")
                }
            }
        }
    }

    suspend fun saveFile(
        dir: String? = null,
        name: String? = null,
        fileContent: String
    ): String? =
        withContext(Dispatchers.IO) {
            wContext.get()?.let { context ->
                val dataPath = dir ?: context.cacheDir.path
                // Without a name, two saves in the same millisecond get the same filename, and the
                // second overwrites the first.
                val filename = name ?: "cache_${System.currentTimeMillis()}.dat"
                File(dataPath, filename).also { file ->
                    file.deleteOnExit()
                    try {
                        BufferedWriter(
                            OutputStreamWriter(
                                FileOutputStream(file),
                                Charsets.UTF_8
                            )
                        ).use { writer ->
                            writer.write(fileContent)
                            // Returning from inside use still closes the writer, which flushes the
                            // buffered text before the path is handed back. The path is joined
                            // with a slash, so a dir "/a" and name "b" give "/a/b".
                            return@withContext "$dataPath/$filename"
                        }
                    } catch (e: Exception) {
                        Timber.e(e, "[FM] Error saving file")
                        // ENOSPC: no space left on the device
                        when {
                            // Only exceptions whose message mentions ENOSPC become
                            // StorageFullException. Any other exception is rethrown unchanged.
                            e.message?.contains("ENOSPC") == true -> throw StorageFullException()
                            else -> throw e
                        }
                    }
                }
            }
            // This is reached only when the weak context is cleared, because a successful write
            // returns early and a failed one throws.
            return@withContext null
        }

    /**
     * The bytes are decoded as UTF-8 before delegating, so malformed sequences become replacement
     * characters in the saved text.
     */
    suspend fun saveFile(
        dir: String? = null,
        name: String? = null,
        fileContent: ByteArray
    ): String? = saveFile(dir, name, fileContent.toString(Charsets.UTF_8))

    suspend fun readFile(filePath: String): String =
        withContext(Dispatchers.IO) {
            StringBuilder().also { data ->
                File(filePath).takeIf { it.exists() }?.let { file ->
                    try {
                        // The whole text is read with its line terminators kept, so "a\nb" reads
                        // back as "a\nb". A missing file yields "", and so does a failure partway.
                        BufferedReader(
                            InputStreamReader(
                                FileInputStream(file),
                                Charsets.UTF_8
                            )
                        ).use { reader ->
                            data.append(reader.readText())
                        }
                    } catch (e: Exception) {
                        Timber.e(e, "[FM] Error reading file")
                    }
                }
            }.toString()
        }

    suspend fun readFile(uri: Uri): String = withContext(Dispatchers.IO) {
        wContext.get()?.let { context ->
            StringBuilder().also { data ->
                try {
                    // A cleared context or a null stream yields an empty string.
                    context.contentResolver.openInputStream(uri)?.let { stream ->
                        BufferedReader(InputStreamReader(stream, Charsets.UTF_8)).use { reader ->
                            reader.lines().forEach { data.append(it) }
                        }
                    }
                } catch (e: Exception) {
                    Timber.e(e, "[FM] Error reading file")
                }
            }.toString()
        } ?: ""
    }
}
