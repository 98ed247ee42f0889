/*
 * Holds direct references to the indicator and label views of one inflated layout. The inflate
 * overloads build the layout and hand its root to bind, which finds both required children by ID
 * in that order and throws, naming the missing one, if either is absent.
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

public final class ViewVehicleLiveTrackingTripEvaluationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Indicator indicator;

  @NonNull
  public final TextView label;

  private ViewVehicleLiveTrackingTripEvaluationItemBinding(@NonNull LinearLayout rootView,
      @NonNull Indicator indicator, @NonNull TextView label) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVehicleLiveTrackingTripEvaluationItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so no layout params from a parent are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVehicleLiveTrackingTripEvaluationItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so adding happens in the next step; when attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.view_vehicle_live_tracking_trip_evaluation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVehicleLiveTrackingTripEvaluationItemBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the constructor, and id still holds the failed lookup,
    // which the code after the block turns into the exception message.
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

      // Only a LinearLayout root passes this cast.
      return new ViewVehicleLiveTrackingTripEvaluationItemBinding((LinearLayout) rootView,
          indicator, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
