/*
 * Works out and creates the folders and files used by the photo flow, and loads numbered drawable
 * resources. Most paths sit under getMainDir, which is the app's external Pictures folder or, when
 * that is unavailable, the internal files folder. Every folder getter calls mkdirs before
 * returning, so callers can write straight into the result. The capture and editor temp files have
 * fixed names, so each write replaces the last one. The Vespa files carry a millisecond timestamp
 * instead. Stickers and frames are found by probing numbered resource names until a lookup fails.
 */
package com.veltato.bike.ui.community

import android.content.Context
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.os.Environment
import android.util.Log

import androidx.core.content.ContextCompat

import java.io.File

object PhotoUtils {

    fun getMainDir(context: Context): File {
        // getExternalFilesDir returns null when shared storage is not mounted, so the internal
        // filesDir is used instead; mkdirs returns false for an existing folder, and that result
        // is ignored.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        dir.mkdirs()
        return dir
    }

    /**
     * This overload writes into the public Pictures/Vespa folder, while the Context overload
     * writes into the app's own folder; two calls in the same millisecond give the same name.
     */
    fun getVespaPublicFile(): File {
        return File(getPublicFolder(), "Vespa_${System.currentTimeMillis()}.jpg")
    }
    fun getVespaPublicFile(context: Context): File {
        return File(getMainDir(context), "Vespa_${System.currentTimeMillis()}.jpg")
    }
    private fun getPublicFolder(): File {
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Vespa")
        dir.mkdirs()
        return dir
    }

    fun getPhotoTempFile(context: Context): File {
        val dir = File(getMainDir(context), "temp")
        dir.mkdirs()
        // The name is fixed, so each new capture or crop overwrites the previous one.
        return File(dir, "temp.jpg")
    }

    fun getEditorTempFile(context: Context): File {
        val dir = File(getMainDir(context), "temp")
        dir.mkdirs()
        return File(dir, "temp_edited.jpg")
    }

    /**
     * For the name "42" this gives feedImages/img_42.png.
     */
    fun getNewImageFile(context: Context, name: String) =
        File(getFeedImagesDir(context), "img_%s.png".format(name))

    fun getFeedImages(context: Context): Array<File> =
        getFeedImagesDir(context).listFiles()

    fun scanFile(context: Context, file: File) {
        // A null MIME type array lets the scanner infer the type from the file extension; the
        // callback only logs the scanned path and the content Uri it got.
        MediaScannerConnection.scanFile(context, arrayOf(file.toString()), null) { path, uri ->
            Log.i("ExternalStorage", "Scanned $path:")
            Log.i("ExternalStorage", "-> uri=$uri")
        }
    }

    fun getStickers(context: Context): List<Drawable> {
        val stickers = mutableListOf<Drawable>()
        var index = 1
        // The loop stops at the first missing number: with sticker_1 to sticker_3 present, index
        // goes 2, 3, 4, then sticker_4 resolves to 0 and index becomes -1; a gap in the numbering
        // hides later stickers, and a null drawable is skipped but still advances the index.
        do {
            val id = context.resources.getIdentifier("sticker_$index", "drawable", context.packageName)
            if (id != 0) {
                index += 1
                ContextCompat.getDrawable(context, id)?.let {
                    stickers += it
                }
            } else {
                index = -1
            }
        } while (index != -1)

        return stickers
    }

    fun getFrames(context: Context): List<Drawable> {
        val images = mutableListOf<Drawable>()
        var index = 1
        do {
            // Frame names have no underscore, so the resources must be named frame1, frame2 and so
            // on.
            val id = context.resources.getIdentifier("frame$index", "drawable", context.packageName)
            if (id != 0) {
                index += 1
                ContextCompat.getDrawable(context, id)?.let {
                    images += it
                }
            } else {
                index = -1
            }
        } while (index != -1)

        return images
    }

    private fun getFeedImagesDir(context: Context): File {
        val dir = File(getMainDir(context), "feedImages")
        dir.mkdirs()
        return dir
    }
}
