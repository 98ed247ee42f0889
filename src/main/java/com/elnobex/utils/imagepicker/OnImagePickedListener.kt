package com.elnobex.utils.imagepicker

import android.net.Uri

interface OnImagePickedListener {
    fun onImagePicked(imageUri: Uri)
}
