/*
 * Stand-in for the uCrop image cropper (com.yalantis.ucrop), which no registry here serves. Only the members this
 * app calls. It has no crop screen: the crop hands back the image it was given, copied to the destination, as the
 * result of the REQUEST_CROP request of the fragment that started it.
 */
package com.yalantis.ucrop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import java.io.FileNotFoundException

class UCrop private constructor(private val source: Uri, private val destination: Uri) {

    /** No crop screen here, so the aspect ratio is not applied. */
    fun withAspectRatio(x: Float, y: Float): UCrop = this

    /** No crop screen here, so the image keeps its size. */
    fun withMaxResultSize(width: Int, height: Int): UCrop = this

    fun withOptions(options: Options): UCrop = this

    /** Copies the source image to the destination and hands the result to the fragment. */
    @Suppress("DEPRECATION")
    fun start(context: Context, fragment: Fragment) {
        val result = Intent()
        val resultCode = try {
            val input = context.contentResolver.openInputStream(source) ?: throw FileNotFoundException(source.toString())
            input.use { i ->
                val output = context.contentResolver.openOutputStream(destination)
                    ?: throw FileNotFoundException(destination.toString())
                output.use { i.copyTo(it) }
            }
            result.putExtra(EXTRA_OUTPUT_URI, destination)
            Activity.RESULT_OK
        } catch (e: Exception) {
            result.putExtra(EXTRA_ERROR, e)
            RESULT_ERROR
        }
        Handler(Looper.getMainLooper()).post { fragment.onActivityResult(REQUEST_CROP, resultCode, result) }
    }

    /** Settings of the crop screen, which this stand-in has not. */
    class Options {
        fun setCompressionFormat(format: Bitmap.CompressFormat) {}
        fun setCompressionQuality(quality: Int) {}
        fun setHideBottomControls(hide: Boolean) {}
        fun setStatusBarColor(color: Int) {}
        fun setToolbarColor(color: Int) {}
    }

    companion object {
        const val REQUEST_CROP = 69
        const val RESULT_ERROR = 96
        const val EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri"
        const val EXTRA_ERROR = "com.yalantis.ucrop.Error"

        @JvmStatic
        fun of(source: Uri, destination: Uri) = UCrop(source, destination)

        @JvmStatic
        @Suppress("DEPRECATION")
        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI)

        @JvmStatic
        @Suppress("DEPRECATION")
        fun getError(intent: Intent): Throwable? = intent.getSerializableExtra(EXTRA_ERROR) as? Throwable
    }
}
