/*
 * Holds direct references to the indicator, label and value views of one inflated layout. Both
 * inflate overloads create the layout and pass its root to bind, which looks up each required
 * child by ID and either returns the holder or throws an exception naming the first missing child.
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
import com.triggertrap.seekarc.Indicator;

public final class ViewVehicleLiveTrackingTractionLightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Indicator indicator;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView value;

  private ViewVehicleLiveTrackingTractionLightBinding(@NonNull LinearLayout rootView,
      @NonNull Indicator indicator, @NonNull TextView label, @NonNull TextView value) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.label = label;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVehicleLiveTrackingTractionLightBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVehicleLiveTrackingTractionLightBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and the view is added in the next step, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_vehicle_live_tracking_traction_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVehicleLiveTrackingTractionLightBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it still names the missing child; with
    // indicator present but label absent, the message names label.
    missingId: {
      id = R.id.indicator;
      Indicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new ViewVehicleLiveTrackingTractionLightBinding((LinearLayout) rootView, indicator,
          label, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
