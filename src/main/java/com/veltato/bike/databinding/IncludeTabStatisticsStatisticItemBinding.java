/*
 * Holds the views of include_tab_statistics_statistic_item: one statistic of the statistics tab, with label, value and unit.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

/**
 * Holds one statistic row: the root LinearLayout and three TextViews for label, unit and value,
 * each fixed at construction.
 */
public final class IncludeTabStatisticsStatisticItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView statLabel;

  @NonNull
  public final TextView statUnit;

  @NonNull
  public final TextView statValue;

  /**
   * Takes the views in the order bind finds them (label, unit, then value); bind guarantees that
   * none is null.
   */
  private IncludeTabStatisticsStatisticItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView statLabel,
      @NonNull TextView statUnit,
      @NonNull TextView statValue) {
    this.rootView = rootView;
    this.statLabel = statLabel;
    this.statUnit = statUnit;
    this.statValue = statValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTabStatisticsStatisticItemBinding inflate(@NonNull LayoutInflater inflater) {
    // For a row built with no parent; in that case the inflater cannot make layout params for the
    // row's root element.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeTabStatisticsStatisticItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the row parent-typed layout params while
    // still returning the row itself, which bind needs for its LinearLayout cast.
    View root = inflater.inflate(R.layout.include_tab_statistics_statistic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeTabStatisticsStatisticItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // The layout ids here use underscores, such as stat_label, while the fields use camel case,
      // such as statLabel.
      id = R.id.stat_label;
      TextView statLabel = ViewBindings.findChildViewById(rootView, id);
      if (statLabel == null) {
        break missingId;
      }

      id = R.id.stat_unit;
      TextView statUnit = ViewBindings.findChildViewById(rootView, id);
      if (statUnit == null) {
        break missingId;
      }

      // For example, with stat_unit present but stat_value missing, the break below leaves id at
      // R.id.stat_value.
      id = R.id.stat_value;
      TextView statValue = ViewBindings.findChildViewById(rootView, id);
      if (statValue == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout makes this cast throw ClassCastException.
      return new IncludeTabStatisticsStatisticItemBinding((LinearLayout) rootView, statLabel, statUnit, statValue);
    }
    // In that example, the resource name ends in id/stat_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
