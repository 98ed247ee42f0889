/*
 * Links view_vehicle_live_tracking_abs_light, whose root is a LinearLayout, to its icon and label
 * children. Both inflate overloads feed the inflated tree into bind. bind looks up icon, then
 * label, and builds the binding only if both are present. The first missing one makes bind throw a
 * NullPointerException naming its id.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class ViewVehicleLiveTrackingAbsLightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  private ViewVehicleLiveTrackingAbsLightBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView icon, @NonNull TextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVehicleLiveTrackingAbsLightBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the returned root has no container layout params and must be added
    // by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVehicleLiveTrackingAbsLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params for that parent;
    // attachToParent true then adds it and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_vehicle_live_tracking_abs_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVehicleLiveTrackingAbsLightBinding bind(@NonNull View rootView) {
    // id holds the first missing view's id when the block is left early.
    int id;
    // If icon is missing, the break leaves id at R.id.icon and label is never searched; if only
    // label is missing, the message names label.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ViewVehicleLiveTrackingAbsLightBinding((LinearLayout) rootView, icon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
