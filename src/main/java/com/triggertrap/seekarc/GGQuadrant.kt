/*
 * An image view that draws a background bitmap into a centred square and a round pointer placed by
 * an (x, y) pair scaled against mScale. setValue and setScale store the new state and invalidate.
 * onMeasure works out the square, and onDraw decodes the bitmap, draws it into that square and
 * then draws the pointer on top.
 */
package com.triggertrap.seekarc

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

class GGQuadrant @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val mArcRect = RectF()

    private var pointerColor = Color.parseColor("#FFFFFF")
    private var pointerPaint :Paint = Paint().apply {
        setColor(pointerColor)
        setAntiAlias(true)
        setStyle(Paint.Style.FILL)
    }

    /**
     * Half-range of both axes: a value of plus or minus mScale maps to the view's edges.
     */
    private var mScale = 10f
    private var mXValue = -5f
    private var mYValue = -5f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        var resource = BitmapFactory.decodeResource(resources, R.drawable.bg_path_forzag_no_padding)

        canvas.drawBitmap(resource, null, mArcRect, null)

        drawPointer(canvas)

    }

    fun setScale(scale : Float) {
        mScale = scale
        invalidate()
    }

    fun setValue(x: Float, y: Float) {
        mXValue=x
        mYValue=y
        invalidate()
    }

    /**
     * Maps each axis ratio to pixels from the view centre using the measured size, not mArcRect; y
     * is subtracted because screen y grows downward. With a 400x400 view and scale 10, x 5 and y
     * -5 give (300, 300), and the default (-5, -5) gives (100, 300).
     */
    private fun drawPointer(canvas: Canvas) {
        val x = mXValue
        val y = mYValue
        val xRapport = x/mScale
        val yRapport = y/mScale
        var xScaled = measuredWidth/2f + (measuredWidth/2f) * xRapport
        var yScaled = measuredHeight/2f - (measuredHeight/2f) * yRapport
        var pointerRadius = 15f

        canvas.drawCircle(xScaled, yScaled, pointerRadius, pointerPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec)

        // The square's side is the smaller dimension minus paddingLeft, centred both ways; 600x400
        // with no padding gives a side of 400 at left 100, top 0.
        val height = View.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        val width = View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val min = Math.min(width, height) - paddingLeft
        val top = height / 2 - min / 2
        val left = width / 2 - min / 2
        mArcRect.set(left.toFloat(), top.toFloat(), (left + min).toFloat(), (top + min).toFloat())

    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        invalidate()
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
    }


    companion object {
        private val TAG = GGQuadrant::class.java.simpleName
    }


    /**
     * Consumes all touches without acting on them.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return true
    }
}
