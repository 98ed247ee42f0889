/*
 * Declares image picker operations: picking a picture, optionally by camera, handling activity and
 * permission results, and returning the file.
 */
package com.elnobex.utils.imagepicker

import android.content.Intent
import java.io.File

interface ImagePickerContract {
    fun choosePicture(includeCamera: Boolean)
    fun handleActivityResult(resultCode: Int, requestCode: Int, data: Intent?)
    fun handlePermission(requestCode: Int, grantResults: IntArray)
    fun getImageFile(): File
}
