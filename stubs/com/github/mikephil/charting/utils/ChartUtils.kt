/*
 * Stand-in for the MPAndroidChart chart library (com.github.mikephil.charting), which no registry here serves.
 * Only the members this app calls; the charts are plain views that hold the data sets they are given.
 */
package com.github.mikephil.charting.utils

import android.graphics.RectF

/** A point in float coordinates. */
class MPPointF(@JvmField var x: Float, @JvmField var y: Float)

/** A point in double coordinates, e.g. chart values under a touch point. */
class MPPointD(@JvmField var x: Double, @JvmField var y: Double)

/** The rectangle of the view the chart content takes. */
class ViewPortHandler {
    private val content = RectF()

    fun setChartDimens(width: Float, height: Float) = content.set(0f, 0f, width, height)
    fun contentLeft() = content.left
    fun contentTop() = content.top
    fun contentRight() = content.right
    fun contentBottom() = content.bottom
    fun contentWidth() = content.width()
    fun contentHeight() = content.height()
}
