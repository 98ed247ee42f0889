/*
 * Stand-in for the MPAndroidChart chart library (com.github.mikephil.charting), which no registry here serves.
 * Only the members this app calls; the charts are plain views that hold the data sets they are given.
 */
package com.github.mikephil.charting.components

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.github.mikephil.charting.utils.MPPointF

/** What every chart component has: on/off and a text colour. */
abstract class ComponentBase {
    var isEnabled = true
    var textColor = 0xFF000000.toInt()
}

/** An axis: its lines and fixed minimum and maximum. */
abstract class AxisBase : ComponentBase() {
    var gridColor = 0xFF808080.toInt()
    var axisMinimum = 0f
    var axisMaximum = 0f
    var isDrawAxisLineEnabled = true
        private set
    var isDrawGridLinesEnabled = true
        private set

    fun setDrawAxisLine(enabled: Boolean) { isDrawAxisLineEnabled = enabled }
    fun setDrawGridLines(enabled: Boolean) { isDrawGridLinesEnabled = enabled }
}

/** The horizontal axis and where its labels go. */
class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    var position = XAxisPosition.TOP
}

/** A vertical axis, on the left or the right of the chart. */
class YAxis(val axisDependency: AxisDependency) : AxisBase() {
    enum class AxisDependency { LEFT, RIGHT }
}

/** The chart's description label. */
class Description : ComponentBase()

/** The chart's legend. */
class Legend : ComponentBase()

/** What a chart shows at a selected value. */
interface IMarker {
    val offset: MPPointF
}

/** A marker made of a layout, drawn at the selected value moved by its offset. */
open class MarkerView(context: Context, layoutResource: Int) : RelativeLayout(context), IMarker {
    override var offset = MPPointF(0f, 0f)

    init {
        LayoutInflater.from(context).inflate(layoutResource, this)
    }
}
