/*
 * Lets the user pick a picture from the gallery or, when asked for, take one with the camera (the
 * camera permission is requested first). The host forwards its activity and permission results to
 * handleActivityResult and handlePermission; the picked picture reaches the listener as a Uri.
 */
package com.elnobex.utils.imagepicker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.elnobex.utils.file.XRFileUtils
import java.io.File

@Suppress("DEPRECATION")
class ImagePicker(
    private val activity: Activity,
    private val fragment: Fragment?,
    private val listener: OnImagePickedListener
) : ImagePickerContract {

    constructor(fragment: Fragment, listener: OnImagePickedListener) :
            this(fragment.requireActivity(), fragment, listener)

    override fun choosePicture(includeCamera: Boolean) {
        if (includeCamera &&
            ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
        ) {
            val permissions = arrayOf(Manifest.permission.CAMERA)
            if (fragment != null) {
                fragment.requestPermissions(permissions, REQUEST_CODE_PERMISSION)
            } else {
                activity.requestPermissions(permissions, REQUEST_CODE_PERMISSION)
            }
            return
        }
        startChooser(includeCamera)
    }

    private fun startChooser(includeCamera: Boolean) {
        val pickIntent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        val chooser = Intent.createChooser(pickIntent, null)
        if (includeCamera) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(Intent(MediaStore.ACTION_IMAGE_CAPTURE)))
        }
        if (fragment != null) {
            fragment.startActivityForResult(chooser, REQUEST_CODE_PICK)
        } else {
            activity.startActivityForResult(chooser, REQUEST_CODE_PICK)
        }
    }

    override fun handleActivityResult(resultCode: Int, requestCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE_PICK || resultCode != Activity.RESULT_OK) {
            return
        }
        // The gallery gives the picture's Uri; the camera gives a bitmap, kept in the picker's file.
        val uri = data?.data ?: (data?.extras?.get("data") as? Bitmap)?.let { bitmap ->
            XRFileUtils.createFileFromBitmap(bitmap, getImageFile().absolutePath)?.let { Uri.fromFile(it) }
        } ?: return
        listener.onImagePicked(uri)
    }

    override fun handlePermission(requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return
        }
        // Without the camera permission the gallery is still offered.
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        startChooser(granted)
    }

    override fun getImageFile(): File = File(activity.cacheDir, "imagepicker/picture.png")

    companion object {
        const val REQUEST_CODE_PICK = 7301
        const val REQUEST_CODE_PERMISSION = 7302
    }
}
