/*
 * Publishes the edited temporary image, either as a copy in app storage or as a new MediaStore
 * gallery entry, and reports the outcome to the fragment. The source file is resolved once, at
 * construction. Each save path ends with showSaveSuccess followed by close, or with
 * showImageSaveError when an IOException is raised.
 */
package com.veltato.bike.ui.community.photo.viewer

import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.provider.MediaStore
import com.veltato.bike.ui.community.PhotoUtils
import java.io.File
import java.io.IOException
import timber.log.Timber

class PhotoViewerPresenter(private val view: PhotoViewerFragment) {

    /**
     * Resolved once; requireContext throws if the fragment is not attached when the presenter is
     * built.
     */
    private val edited: File = PhotoUtils.getEditorTempFile(view.requireContext())

    fun start() {
        view.showImage(edited)
    }

    fun onSave() {
        // Naming the file by the current milliseconds gives each save its own file.
        val newFile = PhotoUtils.getNewImageFile(view.requireContext(), System.currentTimeMillis().toString())

        try {
            // Passing true overwrites a target file that already exists instead of failing.
            edited.copyTo(newFile, true)
            view.showSaveSuccess()
            view.close()
        } catch (e: IOException) {
            view.showImageSaveError()
        }
    }

    fun onSaveToGallery() {
        try {
            // The image is copied to the public file first, because saveToGallery decodes its
            // pixels from that path.
            val file = PhotoUtils.getVespaPublicFile(view.requireContext())
            edited.copyTo(file, true)
            // Errors inside saveToGallery are logged there and rethrown to this catch.
            saveToGallery(file)
            PhotoUtils.scanFile(view.requireContext(), file)
            file.deleteOnExit()
            view.showSaveSuccess()
            view.close()
        } catch (ex: IOException) {
            ex.printStackTrace()
            view.showImageSaveError()
        }
    }

    private fun saveToGallery(photoFile: File) {
        val resolver: ContentResolver = view.requireContext().contentResolver
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, photoFile.name)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/*")
        }

        // Uses the external images collection when shared storage is mounted, otherwise the
        // internal one.
        val collection = if ((Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)) {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Images.Media.INTERNAL_CONTENT_URI
        }

        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        // Keeps the new row pending, hidden from other apps, until its data is written.
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1)

        val itemUri = resolver.insert(collection, contentValues)

        if (itemUri != null) {
            try {
                val bitmap = BitmapFactory.decodeFile(photoFile.absolutePath)

                val stream = resolver.openOutputStream(itemUri) ?: return
                stream.use {
                    // Re-encodes the decoded bitmap as JPEG at maximum quality straight into the
                    // MediaStore row.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)

                    // Clear the pending flag once the image data has been written
                    contentValues.clear()
                    contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)

                    // The update runs inside use, so it happens only after compress succeeds and
                    // before the stream closes.
                    resolver.update(itemUri, contentValues, null, null)
                }
            } catch (e: Exception) {
                // Any failure deletes the partially written row, then wraps the error as an
                // IOException so onSaveToGallery shows the error toast.
                resolver.delete(itemUri, null, null)
                Timber.e(e)
                throw IOException(e)
            }
        }
    }
}
