/*
 * Turns a camera shot or a gallery pick into one image at the fixed temp file, then hands control
 * back to the fragment. A shot is decoded, scaled, recompressed and written here. A pick is
 * cropped by UCrop straight into the same file. Either path opens the editor on success and shows
 * an error toast on failure.
 */
package com.veltato.bike.ui.community.photo.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import com.elnobex.utils.file.XRFileUtils
import com.veltato.bike.ui.community.PhotoUtils

import java.io.ByteArrayOutputStream
import java.io.IOException

class CameraPresenter(private val view: CameraFragment) {

    //region properties

    private val file = PhotoUtils.getPhotoTempFile(view.requireContext())

    //endregion

    //region 'business logic' methods

    fun onPhotoTaken(jpeg: ByteArray) {
        var bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
        // The scaling forces a square whatever the source ratio, so a 4000x3000 shot is squeezed
        // to 1600x1600.
        bitmap = Bitmap.createScaledBitmap(bitmap, 1600, 1600, true)

        val outputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)

        try {
            // The editor opens only after the write succeeds, so it always reads a complete file;
            // an IOException shows the toast instead.
            XRFileUtils.writeOutputStreamToFile(outputStream, file)
            view.openEditor()
        } catch (e: IOException) {
            e.printStackTrace()
            view.showSaveError()
        }
    }

    fun onPhotoSelected(uri: Uri) {
        // The crop output replaces the same temp file that captures use.
        val saveUri = Uri.fromFile(file)
        view.openCrop(uri, saveUri)
    }

    fun onPhotoCropped(hasError: Boolean) {
        if (!hasError) {
            view.openEditor()
        } else {
            view.showSaveError()
        }
    }

    //endregion
}
