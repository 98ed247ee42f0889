/*
 * Loads, resizes, rotates, encodes and blurs Android bitmaps. createBitmapFromUri first reads the
 * EXIF orientation, then decodes (subsampled only when both sizes are given), then rotates, which
 * recycles the decoded bitmap. The sampled decoders make two passes that share one Options object:
 * a bounds-only pass, then a real decode at the power-of-two sample size from
 * calculateInSampleSize. The Base64 helpers round-trip through JPEG at quality 100 and signal
 * failure with an empty string or null instead of throwing.
 */
package com.elnobex.utils.image

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlin.io.use
import kotlin.math.roundToInt

object XRImageUtils {
    val TAG: String = XRImageUtils::class.java.simpleName

    /**
     * Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees. Any other tag value, including
     * mirrored orientations or a missing tag, gives 0. Any exception while opening or parsing is
     * printed and also gives 0, and finally closes the stream in every case.
     */
    fun getImageOrientation(context: Context, uri: Uri): Int {
        var inputStream: InputStream? = null
        var degreeAngle = 0
        try {
            inputStream = context.contentResolver?.openInputStream(uri)
            // A null stream from the resolver throws here, and the catch below turns that into
            // angle 0.
            val exif = ExifInterface(inputStream!!)
            when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degreeAngle = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degreeAngle = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degreeAngle = 270
            }
            Log.d(TAG, "Image orientation angle: $degreeAngle")
        } catch (exception: Exception) {
            exception.printStackTrace()
        } finally {
            inputStream?.close()
        }
        return degreeAngle
    }

    /**
     * Angle 0 returns the same bitmap untouched. Any other angle returns a new bitmap and recycles
     * the source, so callers must not touch sourceBitmap afterwards.
     */
    fun rotateImage(sourceBitmap: Bitmap, angle: Float): Bitmap {
        if(angle == 0f){
            return sourceBitmap
        }
        val matrix = Matrix()
        matrix.postRotate(angle)
        val rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.width,sourceBitmap.height, matrix,true)
        sourceBitmap.recycle()

        return rotatedBitmap
    }

    /**
     * Doubles the sample size while both halved sides, divided by it, still reach the request, so
     * the decoded size never drops below the request. Example: 4000x3000 with a request of
     * 1000x750 gives halves of 2000x1500, which pass at 1 and at 2 and fail at 4. The result is 4,
     * which decodes to 1000x750. An image no larger than the request gets 1.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    fun decodeSampledBitmapFromResource(
        res: Resources,
        resId: Int,
        reqWidth: Int,
        reqHeight: Int
    ): Bitmap {
        // First decode with inJustDecodeBounds=true to check dimensions
        return BitmapFactory.Options().run {
            inJustDecodeBounds = true
            // With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
            // outHeight.
            BitmapFactory.decodeResource(res, resId, this)

            // Calculate inSampleSize
            inSampleSize = calculateInSampleSize(this, reqWidth, reqHeight)

            // Decode bitmap with inSampleSize set
            inJustDecodeBounds = false
            // This second decode is the last expression of run, so its bitmap is the method's
            // result.
            BitmapFactory.decodeResource(res, resId, this)
        }
    }

    private fun decodeSampledBitmapFromUri(
        context: Context,
        uri: Uri,
        reqWidth: Int,
        reqHeight: Int
    ): Bitmap {
        // One descriptor serves both decode passes and is closed only after the second one.
        val parcelFileDescriptor = context.contentResolver.openFileDescriptor(uri, "r")
        // First decode with inJustDecodeBounds=true to check dimensions
        return BitmapFactory.Options().run {
            inJustDecodeBounds = true
            BitmapFactory.decodeFileDescriptor(parcelFileDescriptor!!.fileDescriptor, Rect(-1, -1, -1, -1), this)

            // Calculate inSampleSize
            inSampleSize = calculateInSampleSize(this, reqWidth, reqHeight)

            // Decode bitmap with inSampleSize set
            inJustDecodeBounds = false
            BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.fileDescriptor, Rect(-1, -1, -1, -1),this).also {
                parcelFileDescriptor.close()
            }
        }
    }

    fun decodeSampledBitmapFromFile(file: File,reqWidth : Int): Bitmap?{
        return decodeSampledBitmapFromPath(file.absolutePath, reqWidth)
    }

    /**
     * Only a width is requested, and the height is derived from the image's aspect ratio. Example:
     * a 4000x3000 file with reqWidth 1000 gives ratio 4.0, reqHeight 750, and sample size 4. A
     * path with no file returns null before any decoding.
     */
    fun decodeSampledBitmapFromPath(filePath: String, reqWidth : Int): Bitmap? {
        if (!File(filePath).exists()) {
            return null
        }
        val BitmapOptions = BitmapFactory.Options()
        BitmapOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, BitmapOptions)

        Log.d(TAG,"image in: width: ${BitmapOptions.outWidth}, height: ${BitmapOptions.outHeight}")

        val ratio = BitmapOptions.outWidth.toFloat() / reqWidth.toFloat()
        val reqHeight = (BitmapOptions.outHeight / ratio).roundToInt()

        Log.d(TAG,"image req: reqWidth: ${reqWidth}, reqHeight: $reqHeight")
        BitmapOptions.inSampleSize = calculateInSampleSize(BitmapOptions, reqWidth,reqHeight)
        BitmapOptions.inJustDecodeBounds = false

        val result = BitmapFactory.decodeFile(filePath, BitmapOptions)
        Log.d(TAG,"image out: width: ${result!!.width}, height: ${result!!.height}")
        return result
    }

    /**
     * use closes the stream even if compress throws. Exceptions are logged and swallowed, and
     * quality is passed straight to compress.
     */
    fun saveBitmapToFile(bitmap: Bitmap, outFile: File, format: Bitmap.CompressFormat,quality: Int) {
        try {
            FileOutputStream(outFile).use { out ->
                bitmap.compress(format, quality, out)
            }
        } catch (ex: Exception) {
            Log.e(TAG,"Save bitmap to file fail!",ex)
        }
    }

    /**
     * Sampling happens only when both sizes are given; one size alone falls back to a full-size
     * MediaStore load. The orientation read opens the uri separately from the decode.
     */
    fun createBitmapFromUri(context: Context, imageUri: Uri, reqWidth: Int? = null, reqHeight: Int? = null): Bitmap {
        val orientation = getImageOrientation(context, imageUri)
        val bitmap = if (reqWidth != null && reqHeight != null)
            decodeSampledBitmapFromUri(context,imageUri,reqWidth,reqHeight).also {
                Log.d(TAG,"decoded bitmap: width ${it.width}, height: ${it.height}")
            }
        else
            MediaStore.Images.Media.getBitmap(context.contentResolver, imageUri)

        return rotateImage(bitmap, orientation.toFloat())
    }

    /**
     * A null bitmap or a compression failure returns an empty string. NO_WRAP keeps the output on
     * one line with no newline characters.
     */
    fun encodeBitmapToBase64(bitmap: Bitmap?): String {
        var encodedImage = ""
        if (bitmap != null) {
            try {
                val byteArrayOutputStream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                val bytes = byteArrayOutputStream.toByteArray()
                encodedImage = Base64.encodeToString(bytes, Base64.NO_WRAP)
            } catch (ex: Exception) {
                Log.e(TAG, "Encode Bitmap to Base64 fail!", ex)
            }

        }
        return encodedImage
    }

    /**
     * A null or empty string returns null. Malformed Base64 throws inside the try and yields null,
     * and bytes that are not an image make decodeByteArray return null.
     */
    fun decodeBase64ToBitmap(data: String?): Bitmap? {
        var decodedImage: Bitmap? = null
        if (!TextUtils.isEmpty(data)) {
            try {
                val bytes = Base64.decode(data, Base64.NO_WRAP)
                decodedImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            } catch (ex: Exception) {
                Log.e(TAG, "Decode Base64 to Bitmap fail!", ex)
            }
        }
        return decodedImage
    }

    /**
     * Wraps the bitmap in a drawable that is drawn clipped to a circle.
     */
    fun createRoundedDrawable(context: Context, bitmap: Bitmap): Drawable {
        val circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.resources, bitmap)
        circularBitmapDrawable.isCircular = true
        return circularBitmapDrawable
    }

    /**
     * Shrinks the image by bitmapScale, blurs the small copy, and returns it still at the reduced
     * size. Example: 1000x800 with scale 0.4 gives 400x320. ScriptIntrinsicBlur accepts radii
     * above 0 up to 25. The input image is neither modified nor recycled.
     */
    @Suppress("DEPRECATION") // for RenderScript deprecation.
    fun blur(context: Context, image: Bitmap, bitmapScale: Float, blurRadius: Float): Bitmap {
        val width = (image.width * bitmapScale).roundToInt()
        val height = (image.height * bitmapScale).roundToInt()

        // Passing false skips filtering, and the blur smooths the result anyway.
        val inputBitmap = Bitmap.createScaledBitmap(image, width, height, false)
        // This bitmap is only the destination that the blurred pixels are copied into at the end.
        val outputBitmap = Bitmap.createBitmap(inputBitmap)

        // Each call builds its own RenderScript context, which is destroyed below after the copy.
        val rs = RenderScript.create(context)
        val theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        val tmpIn = Allocation.createFromBitmap(rs, inputBitmap)
        val tmpOut = Allocation.createFromBitmap(rs, outputBitmap)

        theIntrinsic.apply {
            setRadius(blurRadius)
            setInput(tmpIn)
            forEach(tmpOut)
        }
        tmpOut.copyTo(outputBitmap)
        tmpIn.destroy()
        tmpOut.destroy()
        theIntrinsic.destroy()
        rs.destroy()
        return outputBitmap
    }
}
