/*
 * Binds the trip detail layout: a ConstraintLayout root carrying a line chart, a scatter chart, a
 * map view, a tab layout, zoom buttons, axis legends, X and Y label and value texts, a
 * placeholder, a guideline and a progress bar. inflate builds the tree and passes the root to
 * bind. bind resolves all seventeen children by ID in a fixed order and stores them with the root
 * in an immutable holder. A missing child stops binding at once with an exception that names its
 * ID, so the holder is never built partly filled.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.google.android.gms.maps.MapView;
import com.google.android.material.tabs.TabLayout;
import com.veltato.bike.R;

/**
 * Implements ViewBinding so generic callers can reach the root through getRoot without knowing the
 * field set.
 */
public final class FragmentTripDetailBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton graphAxisZoomIcon;

  @NonNull
  public final ImageButton graphResetZoomIcon;

  @NonNull
  public final Guideline guidelineHorizontal;

  @NonNull
  public final TextView legendX;

  @NonNull
  public final TextView legendY;

  @NonNull
  public final LinearLayout tripChartValueContainer;

  @NonNull
  public final LineChart tripDetailChart;

  /**
   * Only located here; this class forwards no lifecycle calls to the map view.
   */
  @NonNull
  public final MapView tripDetailMap;

  @NonNull
  public final TextView tripDetailNoGPSTrackingLabel;

  @NonNull
  public final ScatterChart tripDetailScatterChart;

  @NonNull
  public final TextView tripDetailXLabel;

  @NonNull
  public final TextView tripDetailXValue;

  @NonNull
  public final TextView tripDetailYLabel;

  @NonNull
  public final TextView tripDetailYValue;

  @NonNull
  public final RelativeLayout tripNoDataMapAvailablePlaceholder;

  @NonNull
  public final TabLayout tripTabLayout;

  @NonNull
  public final ProgressBar waitProgressBar;

  /**
   * Private: instances come only from bind, which has checked every argument for null first.
   */
  private FragmentTripDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton graphAxisZoomIcon, @NonNull ImageButton graphResetZoomIcon,
      @NonNull Guideline guidelineHorizontal, @NonNull TextView legendX, @NonNull TextView legendY,
      @NonNull LinearLayout tripChartValueContainer, @NonNull LineChart tripDetailChart,
      @NonNull MapView tripDetailMap, @NonNull TextView tripDetailNoGPSTrackingLabel,
      @NonNull ScatterChart tripDetailScatterChart, @NonNull TextView tripDetailXLabel,
      @NonNull TextView tripDetailXValue, @NonNull TextView tripDetailYLabel,
      @NonNull TextView tripDetailYValue,
      @NonNull RelativeLayout tripNoDataMapAvailablePlaceholder, @NonNull TabLayout tripTabLayout,
      @NonNull ProgressBar waitProgressBar) {
    this.rootView = rootView;
    this.graphAxisZoomIcon = graphAxisZoomIcon;
    this.graphResetZoomIcon = graphResetZoomIcon;
    this.guidelineHorizontal = guidelineHorizontal;
    this.legendX = legendX;
    this.legendY = legendY;
    this.tripChartValueContainer = tripChartValueContainer;
    this.tripDetailChart = tripDetailChart;
    this.tripDetailMap = tripDetailMap;
    this.tripDetailNoGPSTrackingLabel = tripDetailNoGPSTrackingLabel;
    this.tripDetailScatterChart = tripDetailScatterChart;
    this.tripDetailXLabel = tripDetailXLabel;
    this.tripDetailXValue = tripDetailXValue;
    this.tripDetailYLabel = tripDetailYLabel;
    this.tripDetailYValue = tripDetailYValue;
    this.tripNoDataMapAvailablePlaceholder = tripNoDataMapAvailablePlaceholder;
    this.tripTabLayout = tripTabLayout;
    this.waitProgressBar = waitProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root object that was passed to bind.
    return rootView;
  }

  @NonNull
  public static FragmentTripDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only supplies layout parameters, and addView below
    // attaches when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_trip_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripDetailBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so that, after a break, it still holds the ID of the failed
    // lookup.
    int id;
    missingId: {
      // Seventeen lookups run in a fixed order; each stores its ID in id first and leaves the
      // block on the first null.
      id = R.id.graphAxisZoomIcon;
      ImageButton graphAxisZoomIcon = ViewBindings.findChildViewById(rootView, id);
      if (graphAxisZoomIcon == null) {
        break missingId;
      }

      id = R.id.graphResetZoomIcon;
      ImageButton graphResetZoomIcon = ViewBindings.findChildViewById(rootView, id);
      if (graphResetZoomIcon == null) {
        break missingId;
      }

      // The guideline is still required here; its absence aborts binding like any other view.
      id = R.id.guidelineHorizontal;
      Guideline guidelineHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHorizontal == null) {
        break missingId;
      }

      id = R.id.legendX;
      TextView legendX = ViewBindings.findChildViewById(rootView, id);
      if (legendX == null) {
        break missingId;
      }

      id = R.id.legendY;
      TextView legendY = ViewBindings.findChildViewById(rootView, id);
      if (legendY == null) {
        break missingId;
      }

      id = R.id.tripChartValueContainer;
      LinearLayout tripChartValueContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripChartValueContainer == null) {
        break missingId;
      }

      // The line chart and the scatter chart are resolved separately, so the layout must contain
      // both.
      id = R.id.tripDetailChart;
      LineChart tripDetailChart = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailChart == null) {
        break missingId;
      }

      // The declared MapView type means a different view class under this ID fails with
      // ClassCastException at this assignment.
      id = R.id.tripDetailMap;
      MapView tripDetailMap = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailMap == null) {
        break missingId;
      }

      id = R.id.tripDetailNoGPSTrackingLabel;
      TextView tripDetailNoGPSTrackingLabel = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailNoGPSTrackingLabel == null) {
        break missingId;
      }

      id = R.id.tripDetailScatterChart;
      ScatterChart tripDetailScatterChart = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailScatterChart == null) {
        break missingId;
      }

      id = R.id.tripDetailXLabel;
      TextView tripDetailXLabel = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailXLabel == null) {
        break missingId;
      }

      id = R.id.tripDetailXValue;
      TextView tripDetailXValue = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailXValue == null) {
        break missingId;
      }

      id = R.id.tripDetailYLabel;
      TextView tripDetailYLabel = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailYLabel == null) {
        break missingId;
      }

      id = R.id.tripDetailYValue;
      TextView tripDetailYValue = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailYValue == null) {
        break missingId;
      }

      id = R.id.tripNoDataMapAvailablePlaceholder;
      RelativeLayout tripNoDataMapAvailablePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tripNoDataMapAvailablePlaceholder == null) {
        break missingId;
      }

      id = R.id.tripTabLayout;
      TabLayout tripTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tripTabLayout == null) {
        break missingId;
      }

      id = R.id.waitProgressBar;
      ProgressBar waitProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (waitProgressBar == null) {
        break missingId;
      }

      // Reached only with all seventeen views found; the root cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new FragmentTripDetailBinding((ConstraintLayout) rootView, graphAxisZoomIcon,
          graphResetZoomIcon, guidelineHorizontal, legendX, legendY, tripChartValueContainer,
          tripDetailChart, tripDetailMap, tripDetailNoGPSTrackingLabel, tripDetailScatterChart,
          tripDetailXLabel, tripDetailXValue, tripDetailYLabel, tripDetailYValue,
          tripNoDataMapAvailablePlaceholder, tripTabLayout, waitProgressBar);
    }
    // For example, if tripTabLayout is absent, the fifteen earlier lookups succeed, id stays at
    // R.id.tripTabLayout, and getResourceName turns it into the name put in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
