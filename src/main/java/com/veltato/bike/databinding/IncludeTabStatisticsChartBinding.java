/*
 * Binds the include_tab_statistics_chart layout, a MaterialCardView holding an info icon, a
 * LineChart from the MPAndroidChart library, a legend text, a subtitle and a title. inflate passes
 * the inflated card to bind. bind resolves the five children by id in order and either builds the
 * binding or throws naming the first missing one.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.card.MaterialCardView;
import com.veltato.bike.R;

public final class IncludeTabStatisticsChartBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView buttonInfo;

  @NonNull
  public final LineChart chart;

  @NonNull
  public final TextView legend;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private IncludeTabStatisticsChartBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView buttonInfo, @NonNull LineChart chart, @NonNull TextView legend,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonInfo = buttonInfo;
    this.chart = chart;
    this.legend = legend;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTabStatisticsChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeTabStatisticsChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the card suitable layout params; the
    // optional addView attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.include_tab_statistics_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeTabStatisticsChartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go buttonInfo, chart, legend, subtitle, title, and stop at the first null; id keeps
    // the id of that failing lookup.
    missingId: {
      id = R.id.buttonInfo;
      ImageView buttonInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonInfo == null) {
        break missingId;
      }

      id = R.id.chart;
      // The view under R.id.chart must be a LineChart, since it is assigned to that type; a
      // different chart class there fails with ClassCastException.
      LineChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.legend;
      TextView legend = ViewBindings.findChildViewById(rootView, id);
      if (legend == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView; any other root type throws ClassCastException.
      return new IncludeTabStatisticsChartBinding((MaterialCardView) rootView, buttonInfo, chart,
          legend, subtitle, title);
    }
    // For example, with every view present except subtitle, id holds R.id.subtitle and the
    // exception message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
