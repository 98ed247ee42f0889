/*
 * Extends SeekArc and replaces the arc with one of nine lean bitmaps chosen from the progress
 * offset by 60, then draws the thumb turned by the same offset. All nine bitmaps are decoded once
 * in the constructor and reused on every draw. The arc rectangle, radius, angles and thumb come
 * from SeekArc state. Only the two-argument XML constructor exists.
 */
package com.triggertrap.seekarc

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log

class HalfNeedle : SeekArc {
    private val leanL4: Bitmap
    private val leanL3: Bitmap
    private val leanL2: Bitmap
    private val leanL1: Bitmap
    private val lean: Bitmap
    private val leanR1: Bitmap
    private val leanR2: Bitmap
    private val leanR3: Bitmap
    private val leanR4: Bitmap
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        leanL4 = BitmapFactory.decodeResource(resources, R.drawable.bg_path_piega_l4)
        leanL3 = BitmapFactory.decodeResource(resources, R.drawable.bg_path_piega_l3)
        leanL2 = BitmapFactory.decodeResource(resources, R.drawable.bg_path_piega_l2)
        leanL1 = BitmapFactory.decodeResource(resources, R.drawable.bg_path_piega_l1)
        lean = BitmapFactory.decodeResource(resources, R.drawable.bg_path_piega)
        leanR1 = BitmapFactory.decodeResource(resources, R.drawable.bg_path_piega_r1)
        leanR2 = BitmapFactory.decodeResource(resources, R.drawable.bg_path_piega_r2)
        leanR3 = BitmapFactory.decodeResource(resources, R.drawable.bg_path_piega_r3)
        leanR4 = BitmapFactory.decodeResource(resources, R.drawable.bg_path_piega_r4)

    }
    override fun onDraw(canvas: Canvas) {
        Log.d(TAG, "onDraw: progress ${progress}")

        // The offset makes progress 60 the upright case. The ranges share their end values and the
        // first match wins, so -45 picks leanL4 and 4 picks lean; progress 70 gives 10 and leanR1,
        // while progress 15 gives -45 and leanL4.
        var bitmap = when (progress-60) {
            in -999..-60 -> leanL4
            in -60..-45 -> leanL4
            in -45..-30 -> leanL3
            in -30..-15 -> leanL2
            in -15..-4 -> leanL1
            in -4..4 ->  lean
            in 4..15 ->  leanR1
            in 15..30 -> leanR2
            in 30..45 -> leanR3
            in 45..60 -> leanR4
            in 60..999 -> leanR4
            else -> lean
        }
        canvas.drawBitmap(bitmap, null, mArcRect, null)

        if(mEnabled) {
            // The thumb angle adds 90 to the arc angle, and the thumb sits 40px inside mArcRadius.
            val mProgressDegrees = (mStartAngle + mProgressSweep.toInt() + mRotation)+90
            mThumbXPos = ((mArcRadius - 40) * Math.cos(Math.toRadians(mProgressDegrees.toDouble()))).toInt()
            mThumbYPos = ((mArcRadius - 40) * Math.sin(Math.toRadians(mProgressDegrees.toDouble()))).toInt()
            // Draw the thumb nail
            canvas.translate((mTranslateX - mThumbXPos).toFloat(), (mTranslateY - mThumbYPos).toFloat())
            // Rotates the thumb by the same offset used to pick the bitmap, so progress 60 leaves
            // it unrotated and progress 90 turns it 30 degrees clockwise.
            var rotationAngle = (mProgress-60).toFloat()
            Log.d(TAG, "onDraw: rotationAngle ${rotationAngle}")
            canvas.rotate(rotationAngle)
            mThumb!!.draw(canvas)
        }
    }
    companion object {
        private val TAG = HalfNeedle::class.java.simpleName
    }
}
