/*
 * Draws a row of rounded bars that step up in height from right to left, and fills the one bar
 * whose range holds the current value. rangeValues holds the upper bounds, read in order, which
 * gives one more bar than there are bounds. rangeLabels supplies the text for each bar by the same
 * index. Every property setter and setup call ends with invalidate, so onDraw works out the bucket
 * again via getIndexRange and redraws from the current lists. The color setters first push the new
 * color into the matching Paint.
 */
package com.triggertrap.seekarc

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.min

class Bars : View {
    /**
     * The value to place in a bucket; setting it only triggers a redraw, and onDraw maps it to a
     * bar through getIndexRange.
     */
    var value: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Upper limit in pixels for label size, also used as the distance of the label baseline above
     * the view's bottom edge.
     */
    private val MAX_TEXT_SIZE = 28f

    /**
     * Each color setter copies the new value into its Paint before invalidating, because onDraw
     * draws with the Paint objects and never reads these color fields.
     */
    var fillColor = Color.parseColor("#FFFFFFFF")
        set(value) {
            field = value
            fillPaint.setColor(value)
            invalidate()
        }

    var emptyColor = Color.parseColor("#3AFFFFFF")
        set(value) {
            field = value
            emptyPaint.setColor(value)
            invalidate()
        }

    var textColorOnFill = Color.parseColor("#000000")
        set(value) {
            field = value
            textPaintOnFill.setColor(value)
            invalidate()
        }
    var textColorOnEmpty = Color.parseColor("#FFFFFF")
        set(value) {
            field = value
            textPaintOnEmpty.setColor(value)
            invalidate()
        }

    /**
     * Upper bound of each bucket; the extra last bar catches everything above the final bound.
     * rangeLabels needs at least rangeValues.size + 1 entries because onDraw reads one label per
     * bar.
     */
    private var rangeValues: ArrayList<Float> = arrayListOf(5f,10f,15f,20f,25f) // 6 bars
    private var rangeLabels: ArrayList<String> = arrayListOf("<5","5-10","10-15", "15-20","20-25", ">25")

    private var fillPaint: Paint = Paint().apply {
        setColor(fillColor)
        setAntiAlias(true)
        setStyle(Paint.Style.FILL)
    }

    private var emptyPaint: Paint = Paint().apply {
        setColor(emptyColor)
        setAntiAlias(true)
        setStyle(Paint.Style.FILL)
    }

    /**
     * The text size of 28 set here is replaced for each bar by setTextSizeForWidth before any text
     * is drawn.
     */
    private var textPaintOnFill: Paint = Paint().apply {
        setColor(textColorOnFill)
        setAntiAlias(true)
        setStyle(Paint.Style.FILL)
        setTextSize(28f)
        setTextAlign(Paint.Align.CENTER)
    }

    private var textPaintOnEmpty: Paint = Paint().apply {
        setColor(textColorOnEmpty)
        setAntiAlias(true)
        setStyle(Paint.Style.FILL)
        setTextSize(28f)
        setTextAlign(Paint.Align.CENTER)
    }

    /**
     * Reused for every bar in onDraw, so drawing allocates no rectangles.
     */
    private val drawingRect = RectF()

    /**
     * Inset in pixels applied to every side of each bar, leaving a 20px gap between neighbours.
     */
    private val paddingRect = 10;

    private val testBounds = Rect()

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, R.attr.seekArcStyle)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs, defStyle)
    }

    /**
     * Only fillColor is read from XML, and the TypedArray is recycled once read; with no attrs the
     * defaults stay.
     */
    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {

        if(attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.Bars, defStyle, 0)
            fillColor = a.getColor(R.styleable.Bars_fillColor, fillColor)
            a.recycle()
        }
    }

    /**
     * Returns the first index whose bound is at least targetValue, else rangeValues.size for the
     * overflow bar. With the defaults, 12 gives 2 ("10-15"), exactly 5 gives 0, and 30 gives 5
     * (">25"); an empty list always yields 0.
     */
    fun getIndexRange(targetValue: Float): Int {
        for ((index, value) in rangeValues.withIndex()) {
            if (targetValue <= value) {
                return index
            }
        }
        return rangeValues.size
    }

    override fun onDraw(canvas: Canvas) {
        // Integer division splits width and height into size+1 equal steps and drops any
        // remainder; 6 bars in a 600x600 view give 100 each.
        var widthPerRect = measuredWidth / (rangeValues.size + 1)
        var heightPerRect = measuredHeight / (rangeValues.size + 1)
        var index = getIndexRange(value)

        // Bar 0 is the rightmost and one step tall; each next bar sits one step further left and
        // is one step taller. In the 600x600 case bar 0 spans 500..600 on both axes before padding
        // and 510..590 after.
        for(i in 0 until rangeValues.size+1) {
            drawingRect.right = (width - i*widthPerRect).toFloat()
            drawingRect.left = drawingRect.right - widthPerRect
            drawingRect.bottom = measuredHeight.toFloat()
            drawingRect.top = (height - (i*heightPerRect+heightPerRect)).toFloat()
            drawingRect.right = drawingRect.right - paddingRect;
            drawingRect.left = drawingRect.left + paddingRect;
            drawingRect.bottom = drawingRect.bottom - paddingRect;
            drawingRect.top = drawingRect.top + paddingRect;


            if (i == index) {
                canvas.drawRoundRect(drawingRect, 6f, 6f, fillPaint)

                // The label is fitted to the bar width less 6px and then centred on the bar at a
                // fixed baseline MAX_TEXT_SIZE above the bottom.
                setTextSizeForWidth(rangeLabels[i], textPaintOnFill, drawingRect.width()-6, MAX_TEXT_SIZE)

                canvas.drawText(rangeLabels[i],(drawingRect.left+drawingRect.right)/2f,height-MAX_TEXT_SIZE,textPaintOnFill)
            } else {
                canvas.drawRoundRect(drawingRect, 6f, 6f, emptyPaint)

                setTextSizeForWidth(rangeLabels[i], textPaintOnEmpty, drawingRect.width()-6, MAX_TEXT_SIZE)

                canvas.drawText(rangeLabels[i],(drawingRect.left+drawingRect.right)/2f,height-MAX_TEXT_SIZE, textPaintOnEmpty)
            }
         }
    }

    /**
     * Measures the text at 32px and scales the size linearly to desiredWidth, capped at maxSize; a
     * label 64px wide at 32px with desiredWidth 74 gives 37, which is capped to 28. Text with zero
     * measured width divides by zero as Float, giving Infinity, which the cap turns into maxSize.
     * The size stays set on paint and is also returned.
     */
    private fun setTextSizeForWidth(text: String, paint: Paint, desiredWidth:Float, maxSize:Float):Float {

        val testTextSize = 32f;
        paint.setTextSize(testTextSize)
        paint.getTextBounds(text, 0, text.length, testBounds)

        val newTextSize = min(desiredWidth*testTextSize / testBounds.width(), maxSize)

        paint.setTextSize(newTextSize) // set text size to fill width

        return newTextSize
    }

    companion object {
        private val TAG = Bars::class.java.simpleName
    }

    /**
     * Stores the caller's lists by reference, so later changes to those lists show on the next
     * redraw.
     */
    fun setup(rangeValues: ArrayList<Float>, rangeLabels: ArrayList<String>) {
        this.rangeValues = rangeValues
        this.rangeLabels = rangeLabels
        invalidate()
    }

    /**
     * Replacing only one list keeps the other one, so callers must keep labels at least one longer
     * than values.
     */
    fun setupLabels(rangeLabels: ArrayList<String>) {
        this.rangeLabels = rangeLabels
        invalidate()
    }

    fun setupValues(rangeValues: ArrayList<Float>) {
        this.rangeValues = rangeValues
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        invalidate()
    }

    /**
     * Returns true to consume every touch event, so touches never reach views behind this one; no
     * gesture is handled.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return true
    }
}
