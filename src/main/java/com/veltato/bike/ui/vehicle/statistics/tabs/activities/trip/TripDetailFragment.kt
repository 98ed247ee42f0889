/*
 * Shows one recorded trip: a Google map with its route and a position marker, a tabbed chart of
 * the trip's recorded series, and a menu action that deletes the trip. A TripDetailPresenter built
 * from the Activity argument does the work. The fragment passes itself to the presenter, forwards
 * tab selections, chart point selections, map readiness and delete confirmations to it, and
 * exposes public methods that add tabs, draw the route, move the marker, fill the chart and its
 * labels, and hide the progress bar. The map view's lifecycle is forwarded by hand from the
 * fragment's callbacks. Zoom state lives in fields, so it carries across tab switches and is
 * applied again when the next line chart is built.
 */
package com.veltato.bike.ui.vehicle.statistics.tabs.activities.trip

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.elnobex.utils.dpToPx
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.ScatterData
import com.github.mikephil.charting.data.ScatterDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.tabs.TabLayout
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.vehicle.VespaFamily
import com.veltato.bike.database.entities.Activity
import com.veltato.bike.databinding.FragmentTripDetailBinding
import com.veltato.bike.ui.commons.dialog.createMessageDialog

class TripDetailFragment : BaseViewBindingFragment<FragmentTripDetailBinding>
  (FragmentTripDetailBinding::inflate), OnMapReadyCallback {
  /**
   * Each chart the trip screen can show, carrying the string resource used as its tab title in
   * onChartListReady.
   */
  enum class ChartType(val titleIdRes: Int) {
    DISTANCE(R.string.trip_detail_graph_title_distance),
    SPEED(R.string.trip_detail_graph_title_speed),
    ENERGY(R.string.trip_detail_graph_title_energy),
    RPM(R.string.trip_detail_graph_title_rpm),
    RECOVERED_ENERGY(R.string.trip_detail_graph_title_recovered_energy),
    INSTANT_FUEL_CONS(R.string.trip_detail_graph_title_instant_fuel_cons),
    INSTANT_ENERGY_CONS(R.string.trip_detail_graph_title_instant_energy_cons),
    AVG_FUEL_CONS(R.string.trip_detail_graph_title_avg_fuel_cons),
    AVG_ENERGY_CONS(R.string.trip_detail_graph_title_avg_energy_cons),
    ALTITUDE(R.string.trip_detail_graph_title_altitude),
    GAS_OPENING(R.string.trip_detail_graph_title_gas_opening),
    ACCELERATION(R.string.trip_detail_graph_title_acceleration),
    CURRENT(R.string.trip_detail_graph_title_current),
    TRACTION_STATUS(R.string.trip_detail_graph_title_traction_status),
    SOC(R.string.trip_detail_graph_title_soc),
    GEAR(R.string.trip_detail_graph_title_gear),
    ENGINE_TEMP(R.string.trip_detail_graph_title_engine_temp),
    WHEEL_SLIP(R.string.trip_detail_graph_title_wheel_slip),
    MODE(R.string.trip_detail_graph_title_mode),
    BRAKE_LEVEL(R.string.trip_detail_graph_title_brake_level),
    POWER(R.string.trip_detail_graph_title_power),
    GG(R.string.trip_detail_graph_title_gg),
    TRACTION_LEVEL(R.string.trip_detail_graph_title_traction),
    BRAKE_PRESSURE_FRONT(R.string.trip_detail_graph_title_brake_pressure),
    ROLL(R.string.trip_detail_graph_title_lean_angle),
    AIR_TEMP(R.string.trip_detail_graph_title_air_temp)
  }

  companion object {
    private const val EXTRA_KEY_ACTIVITY = "activity"

    @JvmStatic
    fun newInstance(activity: Activity): TripDetailFragment {
      val fragment = TripDetailFragment()
      fragment.arguments = bundleOf(
        EXTRA_KEY_ACTIVITY to activity,
      )
      return fragment
    }
  }

  private var mGoogleMap: GoogleMap? = null

  private var mapMarker: Marker? = null

  /**
   * Created in onCreate, so it exists before onViewCreated calls start() on it.
   */
  private lateinit var presenter: TripDetailPresenter

  /**
   * The position of the last selected tab, sent to the presenter with each new selection so it
   * knows which chart is being left.
   */
  private var prevTabPosition = 0

  /**
   * True while pinch zoom scales the X axis only; false while it scales the Y axis only. The two
   * are never enabled together.
   */
  private var isZoomX = true

  /**
   * Current zoom factors. They start from the presenter's levels for each chart, follow pinch
   * gestures, go back to 1 on reset, and are passed along when a tab changes.
   */
  private var mScaleX = 1f

  private var mScaleY = 1f

  /**
   * Default zoom factors (x, y) for the chart type being drawn, fetched from the presenter in
   * setupChart or setupScatteredChart.
   */
  private lateinit var levels: Pair<Float, Float>

  /**
   * Chart coordinates of the entry the user last tapped. (-1, -1) means none, so a selection with
   * a negative coordinate is treated as no selection in setupZoomAxis.
   */
  private lateinit var selectedPoint: Pair<Float, Float>

  /**
   * Centre of the visible chart area, recomputed by createNotSelectedPoint after every drag or
   * pinch. It is the zoom anchor when no point is selected.
   */
  private lateinit var invisiblePoint: Pair<Float, Float>

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setHasOptionsMenu(true)

    // A missing or wrongly typed argument is a programming error, so the fragment fails at once
    // instead of running without a trip.
    val activity =
      (arguments?.getSerializable(EXTRA_KEY_ACTIVITY) as? Activity)
        ?: throw IllegalArgumentException("activity cannot be null")

    presenter = TripDetailPresenter(this, activity)

    selectedPoint = Pair(-1f, -1f)
    invisiblePoint = Pair(0f, 0f)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The presenter starts before the map and chart listeners exist, so results it delivers right
    // away cannot rely on the map being ready.
    presenter.start()

    viewBinding.tripDetailMap.onCreate(savedInstanceState)

    viewBinding.tripDetailChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
      override fun onValueSelected(e: Entry?, h: Highlight?) {
        // A null entry is passed through to the presenter unchanged, but it is stored locally as
        // (0, 0), which still counts as a selected point.
        presenter.onDataEntrySelected(e, presenter.currentChartType)
        val x = e?.x ?: 0f
        val y = e?.y ?: 0f
        selectedPoint = Pair(x, y)
      }

      override fun onNothingSelected() {
        // do nothing
      }
    })
    viewBinding.tripDetailChart.setNoDataText(getString(R.string.statistics_no_chart_data_available))

    // Stays visible until the presenter calls onDataLoaded.
    showProgressBar()
    viewBinding.tripDetailMap.getMapAsync(this)
  }

  override fun onDestroyView() {
    // The presenter is stopped before the map view is destroyed and before the binding goes away
    // with super.
    presenter.stop()
    viewBinding.tripDetailMap.onDestroy()
    super.onDestroyView()
  }

  @Deprecated("Deprecated in Java")
  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)

    inflater.inflate(R.menu.fragment_trip_detail_menu, menu)
  }

  @Deprecated("Deprecated in Java")
  override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
    (R.id.actionDelete) -> {
      askForTripDeleting()
      true
    }
    else -> {
      super.onOptionsItemSelected(item)
    }
  }

  override fun onPause() {
    super.onPause()

    viewBinding.tripDetailMap.onPause()
  }

  override fun onResume() {
    super.onResume()

    viewBinding.tripDetailMap.onResume()
  }

  override fun onStart() {
    super.onStart()

    viewBinding.tripDetailMap.onStart()
  }

  override fun onStop() {
    // The map is stopped before the fragment's own onStop, the reverse of onStart, where super
    // runs first.
    viewBinding.tripDetailMap.onStop()
    super.onStop()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)

    viewBinding.tripDetailMap.onSaveInstanceState(outState)
  }

  override fun onMapReady(googleMap: GoogleMap) {
    mGoogleMap = googleMap

    // Setup and the presenter's drawing wait until the map has loaded. By then the map has been
    // laid out, which CameraUpdateFactory.newLatLngBounds needs in drawMapPolyline.
    googleMap.setOnMapLoadedCallback {
      setupMap(googleMap)

      presenter.onMapReady()
    }
  }

  private fun setupMap(googleMap: GoogleMap?) {
    googleMap?.apply {
      uiSettings.isTiltGesturesEnabled = true
      uiSettings.isMapToolbarEnabled = true
      uiSettings.isRotateGesturesEnabled = true
    }
  }

  private fun askForTripDeleting() {
    // The negative button gets an empty lambda, so cancelling only closes the dialog.
    createMessageDialog(
      requireContext(),
      R.string.trip_detail_delete_alert_title,
      R.string.trip_detail_delete_alert_message,
      { presenter.onDeleteTrip() },
      {},
    ).show()
  }

  private fun showProgressBar() {
    viewBinding.waitProgressBar.visibility = View.VISIBLE
  }

  private fun dismissProgressBar() {
    viewBinding.waitProgressBar.visibility = View.GONE
  }

  /**
   * Tab positions follow the order of chartList, so position n means chartList[n] to the
   * presenter. The listener is added after the tabs, so the automatic selection of the first tab
   * on addTab is not reported.
   */
  fun onChartListReady(chartList: List<ChartType>) {
    for (type in chartList) {
      viewBinding.tripTabLayout.addTab(
        viewBinding.tripTabLayout.newTab()
          .setText(type.titleIdRes)
      )
    }

    viewBinding.tripTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let {
          val pos = it.position
          presenter.selectGraphAt(pos, prevTabPosition, mScaleX, mScaleY)
          prevTabPosition = pos
        }
      }

      override fun onTabUnselected(tab: TabLayout.Tab?) {
        /* not needed */
      }

      override fun onTabReselected(tab: TabLayout.Tab?) {
        /* not needed */
      }
    })
  }

  fun updateXAndYValues(xValue: String, yValue: String) {
    viewBinding.tripDetailXValue.text = xValue
    viewBinding.tripDetailYValue.text = yValue
  }

  fun updateXAndYLabels(xLabel: String, yLabel: String) {
    viewBinding.tripDetailXLabel.text = xLabel
    viewBinding.tripDetailYLabel.text = yLabel
  }

  fun drawMapPolyline(polylineOptions: PolylineOptions, latLngBounds: LatLngBounds) {
    // Both calls do nothing while the map is not ready. The camera fits the route's bounds with 48
    // pixels of padding.
    mGoogleMap?.addPolyline(polylineOptions)

    mGoogleMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 48))

    // For Chinese users the no-GPS label is shown and the placeholder is left as it was; for
    // everyone else both are hidden.
    if (!DataManager.isChineseUser()) {
      viewBinding.tripNoDataMapAvailablePlaceholder.visibility = View.GONE
      viewBinding.tripDetailNoGPSTrackingLabel.visibility = View.GONE
    } else {
      viewBinding.tripDetailNoGPSTrackingLabel.visibility = View.VISIBLE
    }
  }

  fun moveMapMarker(markerOptions: MarkerOptions) {
    // The previous marker is removed first, so at most one marker is on the map. The camera
    // recentres on the new position but keeps the current zoom.
    mGoogleMap?.let { gm ->
      mapMarker?.remove()

      mapMarker = gm.addMarker(markerOptions)

      gm.moveCamera(CameraUpdateFactory.newLatLngZoom(markerOptions.position, gm.cameraPosition.zoom))
    }
  }

  /**
   * Maximum visible X range, in chart units, at which line circles are drawn. For example, 300
   * visible units hides the circles and 200 shows them.
   */
  private val drawCirclesThreshold = 240

  /**
   * Rebuilds the line chart for one chart type and hides the scatter chart. With entries, it
   * styles the data set, sets the Y range and zoom controls, and reapplies the stored zoom through
   * setupZoomAxis. With no entries, it clears the chart so the no-data text shows.
   */
  internal fun setupChart(
    chartType: ChartType,
    legendYUnit: String,
    entryList: List<Entry>,
    minYValue: Float,
    maxYValue: Float,
  ) {
    viewBinding.tripDetailChart.visibility = View.VISIBLE
    viewBinding.tripDetailScatterChart.visibility = View.GONE

    if (entryList.isNotEmpty()) {
      // set legend labels
      viewBinding.legendX.text = "sec."
      viewBinding.legendY.text = legendYUnit

      levels = presenter.getZoomLevels(chartType)

      val lineDataSet = LineDataSet(entryList, null)

      // The line colour follows the associated vehicle's family: SPORT and ELETTRICA each get
      // their own primary colour. Any other family, or no associated vehicle, falls back to
      // appColorPrimary.
      val lineColor =
        DataManager.associatedVehicleModel?.let { vehicle ->
          when (VespaFamily.fromVehicleModel(vehicle)) {
            VespaFamily.SPORT ->
              ContextCompat.getColor(
                requireContext(),
                R.color.appColorPrimarySport,
              )
            VespaFamily.ELETTRICA ->
              ContextCompat.getColor(
                requireContext(),
                R.color.appColorPrimaryElettrica,
              )
            else ->
              ContextCompat.getColor(
                requireContext(),
                R.color.appColorPrimary,
              )
          }
        } ?: ContextCompat.getColor(requireContext(), R.color.appColorPrimary)

      lineDataSet.apply {
        color = lineColor

        // Tied to the left axis, because that is the only enabled axis and it carries minYValue
        // and maxYValue.
        axisDependency = YAxis.AxisDependency.LEFT

        isHighlightEnabled = true
        setDrawVerticalHighlightIndicator(true)
        setDrawHorizontalHighlightIndicator(false)

        setCircleColorHole(Color.WHITE)
        lineWidth = 2f
        highLightColor = lineColor
        setCircleColors(arrayListOf(lineColor))
        circleRadius = 4f
        circleHoleRadius = 3f
        setDrawValues(false)
        mode = LineDataSet.Mode.LINEAR
      }

      viewBinding.tripDetailChart.data = LineData(lineDataSet)

      viewBinding.tripDetailChart.apply {
        marker = MarkerView(requireContext(), R.layout.view_chart_marker_view).apply {
          // Shifts the marker view 7.5 dp left and 7.5 dp up from the highlighted entry's screen
          // position.
          offset = MPPointF(dpToPx(requireContext(), -7.5f), dpToPx(requireContext(), -7.5f))
        }
      }

      // Each newly drawn chart starts from the presenter's levels for its type, not from the zoom
      // left by the previous gesture.
      mScaleX = levels.first
      mScaleY = levels.second

      // First decision, made on the range before zooming; the posted block below corrects it once
      // the zoom is applied.
      lineDataSet.setDrawCircles(viewBinding.tripDetailChart.visibleXRange.toInt() <= drawCirclesThreshold)
      lineDataSet.setDrawCircleHole(viewBinding.tripDetailChart.visibleXRange.toInt() <= drawCirclesThreshold)

      viewBinding.tripDetailChart.apply {
        isDoubleTapToZoomEnabled = false
        setPinchZoom(true)
        axisLeft.isEnabled = true
        axisLeft.axisMinimum = minYValue
        axisLeft.axisMaximum = maxYValue
        axisRight.isEnabled = false
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        description.isEnabled = false
        setAutoScaleMinMaxEnabled(true)
        isDragEnabled = true
        legend.isEnabled = false
      }

      setupZoomAxis()

      // The zoom job is posted, so circle visibility is rechecked once the new viewport applies.
      viewBinding.tripDetailChart.apply {
        post {
          lineDataSet.setDrawCircles(visibleXRange.toInt() <= drawCirclesThreshold)
          lineDataSet.setDrawCircleHole(visibleXRange.toInt() <= drawCirclesThreshold)
          invalidate()
        }
      }

      viewBinding.tripDetailChart.setOnChartGestureListener(object : OnChartGestureListener {

        override fun onChartFling(
          me1: MotionEvent?,
          me2: MotionEvent?,
          velocityX: Float,
          velocityY: Float,
        ) { /* not needed */
        }

        override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) { /* not needed */
        }

        override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) { /* not needed */
        }

        override fun onChartDoubleTapped(me: MotionEvent?) { /* not needed */
        }

        override fun onChartLongPressed(me: MotionEvent?) { /* not needed */
        }

        override fun onChartSingleTapped(me: MotionEvent?) { /* not needed */
        }

        override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
          createNotSelectedPoint()
        }

        override fun onChartScale(
          me: MotionEvent?,
          scaleX: Float,
          scaleY: Float,
        ) {
          // These read the chart's viewport scale, the same factors setupZoomAxis passes to zoom,
          // so a later chart opens at this zoom.
          mScaleX = viewBinding.tripDetailChart.scaleX
          mScaleY = viewBinding.tripDetailChart.scaleY
          // True means zoomed in to the threshold or beyond: circles are drawn and the marker view
          // is hidden. Zoomed further out, it is the other way round.
          val ifMedium = viewBinding.tripDetailChart.visibleXRange.toInt() <= drawCirclesThreshold
          viewBinding.tripDetailChart.setDrawMarkers(!ifMedium)
          lineDataSet.setDrawCircles(ifMedium)
          lineDataSet.setDrawCircleHole(ifMedium)
          createNotSelectedPoint()
        }
      })

      viewBinding.graphAxisZoomIcon.setOnClickListener {
        // The icon is set to the axis that will be scalable after the toggle, matching the icon
        // setupZoomAxis picks from isZoomX.
        if (isZoomX) {
          viewBinding.graphAxisZoomIcon.setImageResource(R.drawable.ic_zoom_y)
        } else {
          viewBinding.graphAxisZoomIcon.setImageResource(R.drawable.ic_zoom_x)
        }
        isZoomX = !isZoomX

        viewBinding.tripDetailChart.setScaleXEnabled(isZoomX)
        viewBinding.tripDetailChart.setScaleYEnabled(!isZoomX)
      }

      viewBinding.graphResetZoomIcon.setOnClickListener {
        // Only acts when zoomed in. The presenter resets its levels, the view fits the whole
        // series, circles are turned off and markers back on, and the scale fields return to 1.
        if (!viewBinding.tripDetailChart.isFullyZoomedOut) {
          presenter.resetZoomLevels()

          viewBinding.tripDetailChart.fitScreen()
          viewBinding.tripDetailChart.setDrawMarkers(true)
          lineDataSet.setDrawCircleHole(false)
          lineDataSet.setDrawCircles(false)

          mScaleX = 1f
          mScaleY = 1f
        }
      }

      viewBinding.tripDetailChart.invalidate()
    } else {
      viewBinding.tripDetailChart.setNoDataText(getString(R.string.statistics_no_chart_data_available))
      viewBinding.tripDetailChart.clear()
    }
  }

  /**
   * Stores the centre of the visible window in chart coordinates. For example, visible X 100 to
   * 300 gives 200; values of 80 at the top edge and 20 at the bottom give (80 - 20) / 2 + 20 = 50.
   */
  fun createNotSelectedPoint() {
    val xPoint =
      (
        viewBinding.tripDetailChart.highestVisibleX -
          viewBinding.tripDetailChart.lowestVisibleX
      ) / 2f + viewBinding.tripDetailChart.lowestVisibleX

    // Despite its name, x1 is the Y value at the top-left corner of the content area, and x2 the Y
    // value at the bottom-left corner.
    val x1 = viewBinding.tripDetailChart.getValuesByTouchPoint(
      viewBinding.tripDetailChart.viewPortHandler.contentLeft(),
      viewBinding.tripDetailChart.viewPortHandler.contentTop(),
      YAxis.AxisDependency.LEFT,
    ).y

    val x2 = viewBinding.tripDetailChart.getValuesByTouchPoint(
      viewBinding.tripDetailChart.viewPortHandler.contentLeft(),
      viewBinding.tripDetailChart.viewPortHandler.contentBottom(),
      YAxis.AxisDependency.LEFT,
    ).y

    val yPoint = (x1 - x2) / 2 + x2
    invisiblePoint = Pair(xPoint, yPoint.toFloat())
  }

  private fun setupZoomAxis() {
    // Clears any zoom, offsets and pending viewport jobs left by the previous chart, so the zoom
    // below starts from scale 1.
    viewBinding.tripDetailChart.fitScreen()
    viewBinding.tripDetailChart.clearFocus()
    viewBinding.tripDetailChart.clearAnimation()
    viewBinding.tripDetailChart.clearAllViewportJobs()
    viewBinding.tripDetailChart.resetZoom()
    viewBinding.tripDetailChart.resetViewPortOffsets()
    viewBinding.tripDetailChart.setScaleXEnabled(isZoomX)
    viewBinding.tripDetailChart.setScaleYEnabled(!isZoomX)
    if (isZoomX) {
      viewBinding.graphAxisZoomIcon.setImageResource(R.drawable.ic_zoom_x)
    } else {
      viewBinding.graphAxisZoomIcon.setImageResource(R.drawable.ic_zoom_y)
    }

    // Zooms by the stored factors around the selected point if there is one, and otherwise around
    // the last visible centre.
    if (selectedPoint.first > -1 && selectedPoint.second > -1) {
      viewBinding.tripDetailChart.centerViewToY(selectedPoint.second, YAxis.AxisDependency.LEFT)
      viewBinding.tripDetailChart.zoom(mScaleX, mScaleY, selectedPoint.first, selectedPoint.second, YAxis.AxisDependency.LEFT)
    } else {
      viewBinding.tripDetailChart.centerViewToY(invisiblePoint.second, YAxis.AxisDependency.LEFT)
      viewBinding.tripDetailChart.zoom(
        mScaleX,
        mScaleY,
        invisiblePoint.first,
        invisiblePoint.second,
        YAxis.AxisDependency.LEFT
      )
    }
  }

  /**
   * Only hides the progress bar that was shown in onViewCreated.
   */
  fun onDataLoaded() {
    dismissProgressBar()
  }

  /**
   * Draws the scatter version of a chart and hides the line chart. It sets the same axis, legend
   * and marker setup as setupChart, but has no circle threshold, gesture listener or setupZoomAxis
   * call.
   */
  internal fun setupScatteredChart(
    chartType: ChartType,
    legendYUnit: String,
    entryList: List<Entry>,
    minYValue: Float,
    maxYValue: Float,
  ) {
    viewBinding.tripDetailChart.visibility = View.GONE
    viewBinding.tripDetailScatterChart.visibility = View.VISIBLE

    if (entryList.isNotEmpty()) {
      // set legend labels
      viewBinding.legendX.text = "sec."
      viewBinding.legendY.text = legendYUnit

      levels = presenter.getZoomLevels(chartType)

      val scatterDataSet = ScatterDataSet(entryList, null)

      viewBinding.tripDetailScatterChart.data = ScatterData(scatterDataSet)

      viewBinding.tripDetailScatterChart.apply {
        marker = MarkerView(requireContext(), R.layout.view_chart_marker_view).apply {
          offset = MPPointF(dpToPx(requireContext(), -7.5f), dpToPx(requireContext(), -7.5f))
        }
      }
      mScaleX = levels.first
      mScaleY = levels.second

      viewBinding.tripDetailScatterChart.apply {
        isDoubleTapToZoomEnabled = false
        setPinchZoom(true)
        axisLeft.isEnabled = true
        axisLeft.axisMinimum = minYValue
        axisLeft.axisMaximum = maxYValue
        axisRight.isEnabled = false
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        description.isEnabled = false
        setAutoScaleMinMaxEnabled(true)
        isDragEnabled = true
        legend.isEnabled = false
      }

      // setOnClickListener keeps one listener per view, so this replaces the toggle set by
      // setupChart and drives the scatter chart instead.
      viewBinding.graphAxisZoomIcon.setOnClickListener {
        if (isZoomX) {
          viewBinding.graphAxisZoomIcon.setImageResource(R.drawable.ic_zoom_y)
        } else {
          viewBinding.graphAxisZoomIcon.setImageResource(R.drawable.ic_zoom_x)
        }
        isZoomX = !isZoomX
        viewBinding.tripDetailScatterChart.setScaleXEnabled(isZoomX)
        viewBinding.tripDetailScatterChart.setScaleYEnabled(!isZoomX)
      }

      viewBinding.graphResetZoomIcon.setOnClickListener {
      }

      viewBinding.tripDetailScatterChart.invalidate()
    } else {
      // Same empty-data handling as the line chart: clear() leaves only the no-data text.
      viewBinding.tripDetailScatterChart.setNoDataText(getString(R.string.statistics_no_chart_data_available))
      viewBinding.tripDetailScatterChart.clear()
    }
  }
}
