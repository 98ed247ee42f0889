/*
 * Binds the view_vehicle_live_tracking_quadrant_bars layout, a RelativeLayout root holding a Bars
 * widget from the seekarc library and three TextViews for description, value and unit. inflate
 * hands the new root to bind, which resolves the four children by id and wraps them, or throws a
 * NullPointerException naming the first id it could not find. The fields are final, so a binding
 * keeps pointing at the same views for its lifetime.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;
import com.triggertrap.seekarc.Bars;

public final class ViewVehicleLiveTrackingQuadrantBarsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as Bars, so the view found under quadrant_bars must be that class; the generic lookup in
   * bind casts the result and fails with ClassCastException otherwise.
   */
  @NonNull
  public final Bars quadrantBars;

  @NonNull
  public final TextView quadrantDescription;

  @NonNull
  public final TextView quadrantValue;

  @NonNull
  public final TextView quadrantValueUnit;

  private ViewVehicleLiveTrackingQuadrantBarsBinding(@NonNull RelativeLayout rootView,
      @NonNull Bars quadrantBars, @NonNull TextView quadrantDescription,
      @NonNull TextView quadrantValue, @NonNull TextView quadrantValueUnit) {
    this.rootView = rootView;
    this.quadrantBars = quadrantBars;
    this.quadrantDescription = quadrantDescription;
    this.quadrantValue = quadrantValue;
    this.quadrantValueUnit = quadrantValueUnit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVehicleLiveTrackingQuadrantBarsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVehicleLiveTrackingQuadrantBarsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params suited to parent
    // before the optional addView.
    View root = inflater.inflate(R.layout.view_vehicle_live_tracking_quadrant_bars, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVehicleLiveTrackingQuadrantBarsBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out with its id.
    int id;
    // Checks run in field order; for example a layout lacking quadrant_value stops after
    // quadrant_bars and quadrant_description were found, and the exception names quadrant_value.
    missingId: {
      id = R.id.quadrant_bars;
      Bars quadrantBars = ViewBindings.findChildViewById(rootView, id);
      if (quadrantBars == null) {
        break missingId;
      }

      id = R.id.quadrant_description;
      TextView quadrantDescription = ViewBindings.findChildViewById(rootView, id);
      if (quadrantDescription == null) {
        break missingId;
      }

      id = R.id.quadrant_value;
      TextView quadrantValue = ViewBindings.findChildViewById(rootView, id);
      if (quadrantValue == null) {
        break missingId;
      }

      id = R.id.quadrant_value_unit;
      TextView quadrantValueUnit = ViewBindings.findChildViewById(rootView, id);
      if (quadrantValueUnit == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all four children were found, and throws
      // ClassCastException for any other root type.
      return new ViewVehicleLiveTrackingQuadrantBarsBinding((RelativeLayout) rootView, quadrantBars,
          quadrantDescription, quadrantValue, quadrantValueUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
