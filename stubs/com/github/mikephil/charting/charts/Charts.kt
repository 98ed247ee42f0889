/*
 * Stand-in for the MPAndroidChart chart library (com.github.mikephil.charting), which no registry here serves.
 * Only the members this app calls; the charts are plain views that hold the data sets they are given.
 */
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.IMarker
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.ScatterData
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointD
import com.github.mikephil.charting.utils.ViewPortHandler

/** A view holding chart data, its components and its listeners; with no data it shows the no-data text. */
abstract class Chart<T : ChartData<*>> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    var data: T? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private var noDataTextValue: String? = "No chart data available."
    private val infoPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val descPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val description = Description()
    val legend = Legend()
    val xAxis = XAxis()
    var marker: IMarker? = null
    var isDrawMarkersEnabled = true
        private set
    private var selectionListener: OnChartValueSelectedListener? = null
    private var gestureListener: OnChartGestureListener? = null
    val viewPortHandler = ViewPortHandler()

    val isEmpty: Boolean get() = (data?.entryCount ?: 0) <= 0

    /** Drops the data; the no-data text shows again. */
    fun clear() {
        data = null
    }

    fun notifyDataSetChanged() = invalidate()

    fun setNoDataText(text: String?) { noDataTextValue = text }

    fun getPaint(which: Int): Paint? = when (which) {
        PAINT_INFO -> infoPaint
        PAINT_DESCRIPTION -> descPaint
        else -> null
    }

    fun setDrawMarkers(enabled: Boolean) { isDrawMarkersEnabled = enabled }
    fun setOnChartValueSelectedListener(l: OnChartValueSelectedListener?) { selectionListener = l }
    fun setOnChartGestureListener(l: OnChartGestureListener?) { gestureListener = l }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewPortHandler.setChartDimens(w.toFloat(), h.toFloat())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val text = noDataTextValue
        if (isEmpty && text != null) {
            canvas.drawText(text, width / 2f - infoPaint.measureText(text) / 2f, height / 2f, infoPaint)
        }
    }

    companion object {
        const val PAINT_INFO = 7
        const val PAINT_DESCRIPTION = 11
    }
}

/**
 * A chart with x and y axes and a zoomable viewport: it shows 1/scaleX of the x range (at most the visible x range
 * maximum) and 1/scaleY of the y axis range, around a centre value.
 */
abstract class BarLineChartBase<T : ChartData<*>> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Chart<T>(context, attrs) {

    val axisLeft = YAxis(YAxis.AxisDependency.LEFT)
    val axisRight = YAxis(YAxis.AxisDependency.RIGHT)
    @set:JvmName("setAutoScaleMinMaxEnabledValue")
    var isAutoScaleMinMaxEnabled = false
    var isDoubleTapToZoomEnabled = true
    var isDragEnabled = true
    var isPinchZoomEnabled = false
        private set
    private var scaleXEnabled = true
    private var scaleYEnabled = true
    private var visibleXRangeMaximum = Float.MAX_VALUE
    private var viewScaleX = 1f
    private var viewScaleY = 1f
    private var centerX: Float? = null
    private var centerY: Float? = null

    fun setAutoScaleMinMaxEnabled(enabled: Boolean) { isAutoScaleMinMaxEnabled = enabled }
    fun setPinchZoom(enabled: Boolean) { isPinchZoomEnabled = enabled }
    fun setScaleXEnabled(enabled: Boolean) { scaleXEnabled = enabled }
    fun setScaleYEnabled(enabled: Boolean) { scaleYEnabled = enabled }

    /** Only the maximum limits the viewport here. */
    fun setVisibleXRange(minXRange: Float, maxXRange: Float) { visibleXRangeMaximum = maxXRange }

    private val xMin: Float get() = data?.takeIf { !isEmpty }?.xMin ?: 0f
    private val xMax: Float get() = data?.takeIf { !isEmpty }?.xMax ?: 0f

    val visibleXRange: Float get() = minOf((xMax - xMin) / viewScaleX, visibleXRangeMaximum)

    val lowestVisibleX: Float
        get() {
            val centre = centerX ?: ((xMin + xMax) / 2f)
            return maxOf(xMin, minOf(centre - visibleXRange / 2f, xMax - visibleXRange))
        }

    val highestVisibleX: Float get() = lowestVisibleX + visibleXRange

    override fun getScaleX(): Float = viewScaleX
    override fun getScaleY(): Float = viewScaleY

    val isFullyZoomedOut: Boolean get() = viewScaleX <= 1f && viewScaleY <= 1f

    fun fitScreen() = resetZoom()

    fun resetZoom() {
        viewScaleX = 1f
        viewScaleY = 1f
        centerX = null
        centerY = null
        invalidate()
    }

    /** Nothing is queued by this chart, so nothing is cleared. */
    fun clearAllViewportJobs() {}

    /** The content always fills the view here, so there are no offsets to reset. */
    fun resetViewPortOffsets() {}

    fun centerViewToY(yValue: Float, axis: YAxis.AxisDependency) {
        centerY = yValue
        invalidate()
    }

    /** Multiplies the scale (never below 1) and centres the viewport on x, y. */
    fun zoom(scaleX: Float, scaleY: Float, x: Float, y: Float, axis: YAxis.AxisDependency) {
        viewScaleX = maxOf(1f, viewScaleX * scaleX)
        viewScaleY = maxOf(1f, viewScaleY * scaleY)
        centerX = x
        centerY = y
        invalidate()
    }

    /** The chart values at a pixel of the content rectangle. */
    fun getValuesByTouchPoint(px: Float, py: Float, axis: YAxis.AxisDependency): MPPointD {
        val width = viewPortHandler.contentWidth()
        val height = viewPortHandler.contentHeight()
        val x = lowestVisibleX + (if (width > 0) (px - viewPortHandler.contentLeft()) / width else 0f) * visibleXRange
        val yAxis = if (axis == YAxis.AxisDependency.LEFT) axisLeft else axisRight
        val visibleY = (yAxis.axisMaximum - yAxis.axisMinimum) / viewScaleY
        val centre = centerY ?: ((yAxis.axisMaximum + yAxis.axisMinimum) / 2f)
        val bottom = maxOf(yAxis.axisMinimum, minOf(centre - visibleY / 2f, yAxis.axisMaximum - visibleY))
        val y = bottom + (if (height > 0) (viewPortHandler.contentBottom() - py) / height else 0f) * visibleY
        return MPPointD(x.toDouble(), y.toDouble())
    }
}

/** A chart of line data sets. */
class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BarLineChartBase<LineData>(context, attrs)

/** A chart of point data sets. */
class ScatterChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BarLineChartBase<ScatterData>(context, attrs)
