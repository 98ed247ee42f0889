/*
 * Copies, moves and writes files, saves a content URI or a bitmap to a file path, and adds up the
 * size of a directory tree. Failures are handled differently by method. copy returns false. The
 * URI and bitmap helpers print the stack trace and return null. move, write and
 * writeOutputStreamToFile let IOException reach the caller.
 */
package com.elnobex.utils.file

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.elnobex.utils.logger.XRLog
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlin.io.copyTo
import kotlin.io.use

object XRFileUtils {

    /**
     * Buffer size that move uses when the caller passes none.
     */
    private const val DEFAULT_BUFFER_SIZE = 8192

    fun copy(source: File, dest: File): Boolean {
        XRLog.d("copy file from %s to %s", source, dest)
        var wasCopied = false
        try {
            // FileOutputStream truncates dest first. The transfer then runs from offset 0 over the
            // whole source size, and use closes both channels.
            FileInputStream(source).channel.use { inChannel ->
                FileOutputStream(dest).channel.use { outChannel ->
                    inChannel.transferTo(0, inChannel.size(), outChannel)
                }
            }
            // This line is reached only when no exception was thrown, so true means the transfer
            // call returned.
            wasCopied = true
        } catch (e: Exception) {
            XRLog.e("copy file from %s to %s Exception", source, dest)
            e.printStackTrace()
        }

        return wasCopied

    }

    @Throws(IOException::class)
    fun createFileFromUri(context: Context, uri: Uri, filePath: String): File? {
        var inputStream: InputStream? = null
        var os: OutputStream? = null
        try {
            inputStream = context.contentResolver.openInputStream(uri)
            val file = File(filePath)
            // Missing parent directories are created before the file is opened. An existing file
            // is overwritten from the start.
            if (file.parentFile?.exists() != true) {
                file.parentFile?.mkdirs()
            }
            if (!file.exists()) {
                file.createNewFile()
            }
            os = FileOutputStream(file)
            val buffer = ByteArray(1024)
            // The copy moves 1 KB chunks until read returns -1 at the end of the stream.
            var count = inputStream!!.read(buffer)
            while (count > 0) {
                os.write(buffer, 0, count)
                count = inputStream.read(buffer)
            }
            return file
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // In finally, the output is closed before the input, whether the copy succeeded or
            // failed.
            os?.close()
            inputStream?.close()
        }
        return null

    }

    @Throws(IOException::class)
    fun createFileFromBitmap(bitmap: Bitmap, filePath: String): File? {
        var bos: FileOutputStream? = null
        try {
            val outstr = ByteArrayOutputStream()
            // The whole bitmap is encoded to PNG in memory before the file is touched. PNG is
            // lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstr)
            val file = File(filePath)
            if (file.parentFile?.exists() != true) {
                file.parentFile?.mkdirs()
            }
            if (!file.exists()) {
                file.createNewFile()
            }
            bos = FileOutputStream(file)
            val bfile = outstr.toByteArray()
            bos.write(bfile)
            bos.flush()
            bos.close()
            return file
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            bos?.close()
        }
        return null

    }

    @Throws(IOException::class)
    fun move(source: File, target: File, rewrite: Boolean = false, bufferSize: Int = DEFAULT_BUFFER_SIZE): File {
        // copyTo throws if the target exists and rewrite is false. The source is deleted only
        // after the copy returns, so a failed copy leaves it in place.
        val res = source.copyTo(target, rewrite, bufferSize)
        source.delete()
        return res
    }

    fun dirSize(dir: File?): Long {
        // A null, missing or non-directory argument counts as 0 bytes.
        if (dir == null || !dir.isDirectory || !dir.exists()) {
            return 0
        }

        var result: Long = 0

        // Subdirectories are summed recursively. For example, a 100-byte file plus a subfolder
        // holding a 50-byte file gives 150.
        val fileList = dir.listFiles()
        for (i in fileList.indices) {
            // Recursive call if it's a directory
            if (fileList[i].isDirectory) {
                result += dirSize(fileList[i])
            } else {
                // Sum the file size in bytes
                result += fileList[i].length()
            }
        }
        return result // return the file size
    }

    @Throws(IOException::class)
    fun write(bytes: ByteArray, outFile: File) {
        // Creates or truncates outFile, writes all bytes and closes the stream through use.
        FileOutputStream(outFile).use { fos -> fos.write(bytes) }

    }

    @Throws(IOException::class)
    fun writeOutputStreamToFile(outputStream: ByteArrayOutputStream, targetFile: File) {
        // writeTo copies the buffer's full contents into the file. The ByteArrayOutputStream
        // itself is left open and unchanged.
        FileOutputStream(targetFile).use { outputStream.writeTo(it) }
    }


}
