/*
 * Builds a variable number of chart cards and statistic cells from counts the presenter reports,
 * and lets the presenter fill them by position. bindView creates the presenter, inflates both
 * kinds of views into lists whose indexes match their container order, wires the delete button
 * through a confirmation dialog, and only then calls presenter.start(). setStatistics and
 * setupChart write into those lists by index. The presenter's events are registered in onStart and
 * unregistered in onStop, and the lists are emptied when the view is destroyed.
 */
package com.veltato.bike.ui.vehicle.statistics.tabs.graphs

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.databinding.FragmentTabStatisticsBinding
import com.veltato.bike.databinding.IncludeTabStatisticsChartBinding
import com.veltato.bike.databinding.IncludeTabStatisticsStatisticItemBinding
import com.veltato.bike.ui.commons.dialog.createMessageDialog

class TabStatisticsFragment : BaseViewBindingFragment<FragmentTabStatisticsBinding>(FragmentTabStatisticsBinding::inflate) {

    companion object {
        @JvmStatic
        fun newInstance() = TabStatisticsFragment()
    }

    /**
     * lateinit and first assigned in bindView, so any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: TabStatisticsPresenter

    /**
     * Index i is the chart position passed to setupChart, matching the order charts are added to
     * graphContainer.
     */
    private val graphArray = arrayListOf<IncludeTabStatisticsChartBinding>()
    /**
     * Index i is the statistic slot filled by setStatistics, in the same order as
     * statisticsContainer's children.
     */
    private val statisticsViewArray = arrayListOf<IncludeTabStatisticsStatisticItemBinding>()

    override fun bindView() {
        super.bindView()

        presenter = TabStatisticsPresenter(this)

        val chartBackgroundResId = presenter.chartBackgroundResId
        val graphCount = presenter.getGraphCount()

        (0 until graphCount).forEach { _ ->

            val chartBinding = IncludeTabStatisticsChartBinding.inflate(LayoutInflater.from(context), view as ViewGroup, false)

            // A resource id of 0 means no background override, so the layout's own background
            // stays.
            if (chartBackgroundResId != 0) {
                chartBinding.root.setBackgroundResource(chartBackgroundResId)
            }

            // Paint 7 is the chart's info paint, used for the no-data text
            chartBinding.chart.setNoDataText(getString(R.string.statistics_no_chart_data_available))
            chartBinding.chart.getPaint(7)?.color = Color.WHITE

            graphArray.add(chartBinding)
            viewBinding.graphContainer.addView(chartBinding.root)
        }

        // One params object is shared by every item: zero width with weight 1 lets the container
        // split its width evenly.
        val layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f)

        val statisticItemsCount = presenter.statisticItemsCount
        val mainColor = presenter.mainColor

        // With weightSum equal to the item count, each weight-1 item gets an equal share; three
        // items each take a third.
        viewBinding.statisticsContainer.weightSum = statisticItemsCount.toFloat()

        (0 until statisticItemsCount).forEach { _ ->

            val itemBinding = IncludeTabStatisticsStatisticItemBinding.inflate(LayoutInflater.from(context), view as ViewGroup, false)
            itemBinding.root.layoutParams = layoutParams

            // A color of 0 leaves the value text with its layout color.
            if (mainColor != 0) {
                itemBinding.statValue.setTextColor(mainColor)
            }

            statisticsViewArray.add(itemBinding)
            viewBinding.statisticsContainer.addView(itemBinding.root)
        }

        viewBinding.statisticsDeleteAllStatistics.setOnClickListener {
            // Deletion runs only from the dialog's confirm callback; the other callback does
            // nothing.
            createMessageDialog(requireContext(),
                getString(R.string.dialog_title_warning),
                getString(R.string.statistics_statistics_delete_statistics_message),
                { presenter.deleteAllStatistics() },
                {}).show()
        }

        // Called last so any setStatistics or setupChart call it triggers finds both lists already
        // filled.
        presenter.start()
    }

    override fun onDestroyView() {
        // Emptied so that if bindView runs again for a new view, new bindings start at index 0 and
        // don't sit after stale ones.
        graphArray.clear()
        statisticsViewArray.clear()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregisterEvents in onStop, so events are only registered while the fragment
        // is started.
        presenter.registerEvents()
    }

    override fun onStop() {
        presenter.unregisterEvents()
        super.onStop()
    }

    internal fun setDeleteActivitiesEnabled(enabled: Boolean) {
        // GONE also frees the button's layout space.
        val visibility = if (enabled) VISIBLE else GONE
        viewBinding.statisticsDeleteAllStatistics.visibility = visibility
    }

    internal fun setStatistics(vararg statistics: TabStatisticsPresenter.Statistic<String?>) {

        // getOrNull skips statistics past the inflated slots; if fewer are passed, e.g. 2 for 4
        // slots, slots 2 and 3 keep their old text.
        statistics.forEachIndexed { index, item ->

            statisticsViewArray.getOrNull(index)?.run {
                statLabel.text = item.label
                statValue.text = item.value
                statUnit.text  = item.unit
            }
        }
    }

    internal fun setupChart(
        chartPosition: Int,
        title: String,
        subtitle: String,
        legend: String,
        entryList: List<Entry>,
        minYValue: Float,
        maxYValue: Float
    ) {

        // Direct indexing throws IndexOutOfBoundsException when chartPosition is not below the
        // graph count.
        graphArray[chartPosition].run {

            this.title.text    = title
            this.subtitle.text = subtitle
            this.legend.text   = legend

            if (entryList.isNotEmpty()) {

                this.legend.visibility = VISIBLE
                // The label stays null because the chart's own legend is disabled below, and the
                // layout's legend text is used instead.
                val dataSet = LineDataSet(entryList, null)

                // Bound to the right axis, the only one enabled, so its fixed minimum and maximum
                // scale the line.
                dataSet.axisDependency = YAxis.AxisDependency.RIGHT
                dataSet.setColors(ContextCompat.getColor(requireContext(), R.color.chart_line))
                dataSet.mode           = LineDataSet.Mode.HORIZONTAL_BEZIER
                dataSet.setDrawFilled(true)
                // Alpha on a 0–255 scale, so the fill under the line is mostly transparent.
                dataSet.fillAlpha      = 50
                dataSet.lineWidth      = 2f
                dataSet.isHighlightEnabled = false
                dataSet.setDrawValues(false)
                dataSet.setCircleColor(ContextCompat.getColor(requireContext(), android.R.color.white))
                dataSet.fillColor = ContextCompat.getColor(requireContext(), R.color.chart_fill)

                chart.run {

                    data = LineData(dataSet)

                    axisLeft.isEnabled  = false
                    axisRight.isEnabled = true
                    axisRight.textColor = ContextCompat.getColor(requireContext(), R.color.chart_grid)
                    axisRight.setDrawAxisLine(false)
                    axisRight.setDrawGridLines(true)
                    axisRight.gridColor = ContextCompat.getColor(requireContext(), R.color.chart_grid)

                    xAxis.position = XAxis.XAxisPosition.BOTTOM
                    xAxis.setDrawGridLines(false)
                    xAxis.setDrawAxisLine(false)
                    xAxis.textColor = ContextCompat.getColor(requireContext(), R.color.chart_grid)

                    description.isEnabled = false
                    // Auto-scaling is off so the fixed minYValue and maxYValue below stay in
                    // effect.
                    isAutoScaleMinMaxEnabled = false
                    // Caps the visible window at 31 x units.
                    setVisibleXRange(0f, 31f)

                    axisRight.axisMinimum = minYValue
                    axisRight.axisMaximum = maxYValue
                    this.legend.isEnabled = false
                    // Recomputes the chart after data and axis changes; invalidate then requests a
                    // redraw.
                    notifyDataSetChanged()
                    invalidate()
                }
            }
            else {
                // INVISIBLE keeps the legend's space, so the card's layout doesn't shift when data
                // returns.
                this.legend.visibility = INVISIBLE
                chart.setNoDataText(getString(R.string.statistics_no_chart_data_available))
                chart.getPaint(7)?.color = Color.WHITE
                // Unlike in bindView, the text size is set here too.
                chart.getPaint(7)?.textSize = resources.getDimension(com.elnobex.utils.R.dimen.text_size_sp_m)
                // Drops any earlier data so the no-data text is drawn instead of a stale line.
                chart.clear()
            }
        }
    }
}
