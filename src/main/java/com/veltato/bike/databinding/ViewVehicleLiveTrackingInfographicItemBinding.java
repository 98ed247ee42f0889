/*
 * Binds the view_vehicle_live_tracking_infographic_item layout, a LinearLayout root with two
 * ImageViews and one TextView, to typed final fields. Unlike the info item binding, whose value
 * field is a TextView, infoGrahicValue here is an ImageView. inflate passes through to bind, which
 * finds the three children by id in fixed order and returns the binding or throws naming the first
 * missing one.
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

public final class ViewVehicleLiveTrackingInfographicItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView infoGrahicValue;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final TextView infoLabel;

  private ViewVehicleLiveTrackingInfographicItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView infoGrahicValue, @NonNull ImageView infoIcon,
      @NonNull TextView infoLabel) {
    this.rootView = rootView;
    this.infoGrahicValue = infoGrahicValue;
    this.infoIcon = infoIcon;
    this.infoLabel = infoLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVehicleLiveTrackingInfographicItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVehicleLiveTrackingInfographicItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the inflater uses parent only to build the root's layout params;
    // the explicit addView then appends the root as parent's last child and needs parent non-null.
    View root = inflater.inflate(R.layout.view_vehicle_live_tracking_infographic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVehicleLiveTrackingInfographicItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out with its id.
    int id;
    // Lookup order is infoGrahicValue, infoIcon, infoLabel; id holds the current one at each
    // break, so if only infoIcon is absent the exception reads its resource name and infoLabel is
    // not searched.
    missingId: {
      id = R.id.infoGrahicValue;
      ImageView infoGrahicValue = ViewBindings.findChildViewById(rootView, id);
      if (infoGrahicValue == null) {
        break missingId;
      }

      id = R.id.infoIcon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.infoLabel;
      TextView infoLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoLabel == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new ViewVehicleLiveTrackingInfographicItemBinding((LinearLayout) rootView,
          infoGrahicValue, infoIcon, infoLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
