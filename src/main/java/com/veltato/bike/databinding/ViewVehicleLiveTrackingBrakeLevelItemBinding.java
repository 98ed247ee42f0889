/*
 * Links view_vehicle_live_tracking_brake_level_item, whose root is a LinearLayout, to a label text
 * and a value view of type Indicator. The inflate overloads build the tree and pass it to bind.
 * bind looks up label and then value. It builds the binding only when both exist. Otherwise it
 * throws a NullPointerException naming the first id not found.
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

public final class ViewVehicleLiveTrackingBrakeLevelItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final Indicator value;

  private ViewVehicleLiveTrackingBrakeLevelItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView label, @NonNull Indicator value) {
    this.rootView = rootView;
    this.label = label;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVehicleLiveTrackingBrakeLevelItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves attaching to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVehicleLiveTrackingBrakeLevelItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; the view is attached by addView
    // when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_vehicle_live_tracking_brake_level_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVehicleLiveTrackingBrakeLevelItemBinding bind(@NonNull View rootView) {
    // id holds the first missing view's id when the block is left early.
    int id;
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.value;
      // value is an Indicator, not a TextView; a view with this id of another type throws
      // ClassCastException at this assignment rather than reaching the missing-id throw.
      Indicator value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new ViewVehicleLiveTrackingBrakeLevelItemBinding((LinearLayout) rootView, label,
          value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
