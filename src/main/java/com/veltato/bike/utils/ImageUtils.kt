package com.veltato.bike.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import java.io.File

/**
 * Loads images into image views with Glide. The signature tells Glide when a file or bitmap with
 * the same name holds a new image, so a cached copy is not shown in its place.
 */
object ImageUtils {

    fun setImageFromFile(imageView: ImageView, file: File, signature: String) {
        Glide.with(imageView).load(file).signature(ObjectKey(signature)).into(imageView)
    }

    fun setImageFromBitmap(imageView: ImageView, bitmap: Bitmap?, signature: String) {
        Glide.with(imageView).load(bitmap).signature(ObjectKey(signature)).into(imageView)
    }

    /** Fills the view, cropping the image around its centre. */
    fun setImageWithCrop(imageView: ImageView, path: String, signature: String?) {
        val request = Glide.with(imageView).load(File(path)).centerCrop()
        (if (signature != null) request.signature(ObjectKey(signature)) else request).into(imageView)
    }

    fun drawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        val width = drawable.intrinsicWidth.takeIf { it > 0 } ?: 1
        val height = drawable.intrinsicHeight.takeIf { it > 0 } ?: 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
