/*
 * Context extensions that open the dial screen, check runtime permissions, reach system services
 * and theme colors, turn drawable resources into bitmaps, probe assets, raw resources and external
 * storage space, and load a marker image through Glide as a suspending call. The functions share
 * no state, and only getBitmapFromDrawable relies on the private createBitmap helper for vector
 * drawables.
 */
package com.veltato.bike.utils.extension

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.net.Uri
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.veltato.bike.R
import java.io.File
import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

fun Context.call(phoneNumber: String) {
    val intent = Intent(Intent.ACTION_DIAL)
    intent.data = Uri.parse("tel:$phoneNumber")

    // Starts the activity only when some app can handle ACTION_DIAL, so a device without a dialer
    // gets no ActivityNotFoundException; the dial screen shows the number but does not place the
    // call.
    if (intent.resolveActivity(packageManager) != null) {
        startActivity(intent)
    }
}

fun Context.isPermissionGranted(vararg permissions: String): Boolean {
    // Stops at the first denied permission; with no permissions passed, the loop never runs and
    // the result is true.
    permissions.forEach {
        val res =
            ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
        if (!res) {
            return false
        }
    }
    return true
}

val Context.notificationManager: NotificationManager
    get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

/**
 * Supports vector and bitmap drawables
 * @throws [IllegalArgumentException] in case of unsupported drawable type
 **/
fun Context.getBitmapFromDrawable(@DrawableRes drawableId: Int): Bitmap =
    when (val drawable = ContextCompat.getDrawable(this, drawableId)) {
        is BitmapDrawable -> drawable.bitmap

        is VectorDrawableCompat,
        is VectorDrawable -> createBitmap(drawable!!)

        else -> {
            throw IllegalArgumentException("unsupported drawable type")
        }
    }

private fun createBitmap(drawable: Drawable): Bitmap {
    // The bitmap takes the drawable's intrinsic size, so a 24x24 vector gives a 24x24 ARGB_8888
    // bitmap; the bounds are set to the full canvas so the drawing fills it.
    val bitmap =
        Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)

    return bitmap
}


fun Context.getColorCompat(@ColorRes color: Int) = ContextCompat.getColor(this, color)

@ColorInt
fun Context.getColorFromAttr(
    @AttrRes attrColor: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): Int {
    // With resolveRefs true, an attribute that points at a color resource is followed to its final
    // value, so data holds the packed ARGB int.
    theme.resolveAttribute(attrColor, typedValue, resolveRefs)
    return typedValue.data
}

val Context.availableBytes: Long
    get() {
        return File("${getExternalFilesDir(null)}").freeSpace
    }

fun Context.isFileInAssets(fileName: String) =
    try {
        // Opening the asset proves it exists, and the stream is closed at once; any IOException,
        // including a missing file, gives false.
        assets.open(fileName).close()
        true
    } catch (e: IOException) {
        false
    }

fun Context.isRawResourceExists(resourceName: String): Boolean {
    // getIdentifier returns 0 when this package has no raw resource with that name.
    val resourceId = resources.getIdentifier(resourceName, "raw", packageName)
    return resourceId != 0
}

/**
 * Suspends until Glide either delivers the bitmap, which resumes the caller with it, or reports a
 * failure, which resumes it with null.
 */
suspend fun Context.loadMarkerBitmap() = suspendCancellableCoroutine<Bitmap?> { continuation ->
    Glide.with(this)
        .asBitmap()
        .load(R.drawable.ic_sos_marker_dark_new)
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                continuation.resume(resource)
            }

            override fun onLoadCleared(placeholder: android.graphics.drawable.Drawable?) {
                // Not used
            }

            override fun onLoadFailed(errorDrawable: android.graphics.drawable.Drawable?) {
                super.onLoadFailed(errorDrawable)
                continuation.resume(null)
            }
        })
}
