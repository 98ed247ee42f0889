/*
 * Stand-in for the MPAndroidChart chart library (com.github.mikephil.charting), which no registry here serves.
 * Only the members this app calls; the charts are plain views that hold the data sets they are given.
 */
package com.github.mikephil.charting.data

import com.github.mikephil.charting.components.YAxis

/** One point of a chart: x, y and an optional payload. */
open class Entry @JvmOverloads constructor(var x: Float, var y: Float, var data: Any? = null)

/** A labelled list of entries with its drawing options. */
abstract class DataSet<T : Entry>(entries: List<T>?, val label: String?) {
    val entries: List<T> = entries ?: emptyList()
    val entryCount: Int get() = entries.size
    val xMin: Float get() = entries.minOfOrNull { it.x } ?: 0f
    val xMax: Float get() = entries.maxOfOrNull { it.x } ?: 0f
    var colors: List<Int> = listOf(0xFF8CEAFF.toInt())
    var color: Int
        get() = colors.first()
        set(value) { colors = listOf(value) }
    var isHighlightEnabled = true
    var isDrawValuesEnabled = true
        private set
    var axisDependency = YAxis.AxisDependency.LEFT

    fun setColors(vararg colors: Int) { this.colors = colors.toList() }
    fun setDrawValues(enabled: Boolean) { isDrawValuesEnabled = enabled }
}

/** Entries drawn as a line, with circles, fill and highlight options. */
class LineDataSet(entries: List<Entry>?, label: String?) : DataSet<Entry>(entries, label) {
    enum class Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    var mode = Mode.LINEAR
    var lineWidth = 2.5f
    var fillColor = 0xFF8CEAFF.toInt()
    var fillAlpha = 85
    var circleRadius = 8f
    var circleHoleRadius = 4f
    var highLightColor = 0xFFBB7373.toInt()
    private var circleColorList: List<Int> = listOf(0xFF8CEAFF.toInt())
    var circleHoleColor = 0xFFFFFFFF.toInt()
        private set
    var isDrawCirclesEnabled = true
        private set
    var isDrawCircleHoleEnabled = true
        private set
    var isDrawFilledEnabled = false
        private set
    var isVerticalHighlightIndicatorEnabled = true
        private set
    var isHorizontalHighlightIndicatorEnabled = true
        private set

    fun setDrawCircles(enabled: Boolean) { isDrawCirclesEnabled = enabled }
    fun setDrawCircleHole(enabled: Boolean) { isDrawCircleHoleEnabled = enabled }
    fun setDrawFilled(filled: Boolean) { isDrawFilledEnabled = filled }
    fun setCircleColor(color: Int) { circleColorList = listOf(color) }
    fun setCircleColors(colors: List<Int>) { circleColorList = colors }
    fun setCircleColorHole(color: Int) { circleHoleColor = color }
    fun setDrawVerticalHighlightIndicator(enabled: Boolean) { isVerticalHighlightIndicatorEnabled = enabled }
    fun setDrawHorizontalHighlightIndicator(enabled: Boolean) { isHorizontalHighlightIndicatorEnabled = enabled }
}

/** Entries drawn as separate points. */
class ScatterDataSet(entries: List<Entry>?, label: String?) : DataSet<Entry>(entries, label)

/** The data sets one chart shows. */
abstract class ChartData<T : DataSet<out Entry>>(vararg dataSets: T) {
    val dataSets: List<T> = dataSets.toList()
    val dataSetCount: Int get() = dataSets.size
    val entryCount: Int get() = dataSets.sumOf { it.entryCount }
    val xMin: Float get() = dataSets.filter { it.entryCount > 0 }.minOfOrNull { it.xMin } ?: 0f
    val xMax: Float get() = dataSets.filter { it.entryCount > 0 }.maxOfOrNull { it.xMax } ?: 0f
}

/** The line data sets of a line chart. */
class LineData(vararg dataSets: LineDataSet) : ChartData<LineDataSet>(*dataSets)

/** The point data sets of a scatter chart. */
class ScatterData(vararg dataSets: ScatterDataSet) : ChartData<ScatterDataSet>(*dataSets)
