/*
 * Binds the view_vehicle_live_tracking_quadrant_circular layout, a RelativeLayout root holding
 * four CircularProgressBar views and three AppCompatTextView labels, to typed final fields.
 * Compared with the plain quadrant bindings, the text fields are declared as AppCompatTextView, so
 * the layout must supply views of that class or bind fails with ClassCastException. Both inflate
 * overloads route into bind, which resolves the seven children by id in field order and either
 * returns the binding or throws a NullPointerException naming the first id not found. The binding
 * only stores references; setting progress or text is left to its callers.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.veltato.bike.R;

public final class ViewVehicleLiveTrackingQuadrantCircularBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The four CircularProgressBar fields are independent views; nothing here links their progress
   * values, so each must be updated by the caller.
   */
  @NonNull
  public final CircularProgressBar circularProgressInnerBackgroundBar;

  @NonNull
  public final CircularProgressBar circularProgressInnerBar;

  @NonNull
  public final CircularProgressBar circularProgressInnerWhiteBar;

  @NonNull
  public final CircularProgressBar circularProgressOuterBar;

  @NonNull
  public final AppCompatTextView quadrantDescription;

  @NonNull
  public final AppCompatTextView quadrantValue;

  @NonNull
  public final AppCompatTextView quadrantValueUnit;

  private ViewVehicleLiveTrackingQuadrantCircularBinding(@NonNull RelativeLayout rootView,
      @NonNull CircularProgressBar circularProgressInnerBackgroundBar,
      @NonNull CircularProgressBar circularProgressInnerBar,
      @NonNull CircularProgressBar circularProgressInnerWhiteBar,
      @NonNull CircularProgressBar circularProgressOuterBar,
      @NonNull AppCompatTextView quadrantDescription, @NonNull AppCompatTextView quadrantValue,
      @NonNull AppCompatTextView quadrantValueUnit) {
    this.rootView = rootView;
    this.circularProgressInnerBackgroundBar = circularProgressInnerBackgroundBar;
    this.circularProgressInnerBar = circularProgressInnerBar;
    this.circularProgressInnerWhiteBar = circularProgressInnerWhiteBar;
    this.circularProgressOuterBar = circularProgressOuterBar;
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
  public static ViewVehicleLiveTrackingQuadrantCircularBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, the form to use when the caller adds
    // getRoot() to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVehicleLiveTrackingQuadrantCircularBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params at inflation; attachToParent true
    // is honoured by the addView call below, so it needs a non-null parent.
    View root = inflater.inflate(R.layout.view_vehicle_live_tracking_quadrant_circular, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVehicleLiveTrackingQuadrantCircularBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out with its id.
    int id;
    // Seven lookups run in field order, bars first and labels last; id is reassigned before each,
    // so if only quadrant_value is absent the message names quadrant_value after five views were
    // already found.
    missingId: {
      id = R.id.circularProgressInnerBackgroundBar;
      CircularProgressBar circularProgressInnerBackgroundBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressInnerBackgroundBar == null) {
        break missingId;
      }

      id = R.id.circularProgressInnerBar;
      CircularProgressBar circularProgressInnerBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressInnerBar == null) {
        break missingId;
      }

      id = R.id.circularProgressInnerWhiteBar;
      CircularProgressBar circularProgressInnerWhiteBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressInnerWhiteBar == null) {
        break missingId;
      }

      id = R.id.circularProgressOuterBar;
      CircularProgressBar circularProgressOuterBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressOuterBar == null) {
        break missingId;
      }

      id = R.id.quadrant_description;
      AppCompatTextView quadrantDescription = ViewBindings.findChildViewById(rootView, id);
      if (quadrantDescription == null) {
        break missingId;
      }

      id = R.id.quadrant_value;
      AppCompatTextView quadrantValue = ViewBindings.findChildViewById(rootView, id);
      if (quadrantValue == null) {
        break missingId;
      }

      id = R.id.quadrant_value_unit;
      AppCompatTextView quadrantValueUnit = ViewBindings.findChildViewById(rootView, id);
      if (quadrantValueUnit == null) {
        break missingId;
      }

      // All seven children are non-null at this point, matching the @NonNull annotations on the
      // fields.
      return new ViewVehicleLiveTrackingQuadrantCircularBinding((RelativeLayout) rootView,
          circularProgressInnerBackgroundBar, circularProgressInnerBar,
          circularProgressInnerWhiteBar, circularProgressOuterBar, quadrantDescription,
          quadrantValue, quadrantValueUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
