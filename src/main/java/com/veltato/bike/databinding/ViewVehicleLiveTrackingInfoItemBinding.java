/*
 * Binds the view_vehicle_live_tracking_info_item layout, a LinearLayout root holding one ImageView
 * and three TextViews, to typed final fields. Both inflate overloads end in bind, which looks each
 * child up by id and either builds the binding or throws naming the first id not found. A caller
 * can also call bind directly on a view already inflated from this layout.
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

public final class ViewVehicleLiveTrackingInfoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final TextView infoLabel;

  @NonNull
  public final TextView infoUnitLabel;

  @NonNull
  public final TextView infoValue;

  private ViewVehicleLiveTrackingInfoItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView infoIcon, @NonNull TextView infoLabel, @NonNull TextView infoUnitLabel,
      @NonNull TextView infoValue) {
    this.rootView = rootView;
    this.infoIcon = infoIcon;
    this.infoLabel = infoLabel;
    this.infoUnitLabel = infoUnitLabel;
    this.infoValue = infoValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the root is neither attached nor given layout params from a
   * container, so the caller places getRoot() itself.
   */
  @NonNull
  public static ViewVehicleLiveTrackingInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVehicleLiveTrackingInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so the root gets matching layout params, with
    // attachment left to the next step; attachToParent true with a null parent therefore throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_vehicle_live_tracking_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVehicleLiveTrackingInfoItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out with its id.
    int id;
    // Because id is set before each lookup, a break leaves it holding the failed id: with infoIcon
    // found and infoLabel absent, the message names infoLabel and the last two lookups never run.
    missingId: {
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

      id = R.id.infoUnitLabel;
      TextView infoUnitLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoUnitLabel == null) {
        break missingId;
      }

      id = R.id.infoValue;
      TextView infoValue = ViewBindings.findChildViewById(rootView, id);
      if (infoValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new ViewVehicleLiveTrackingInfoItemBinding((LinearLayout) rootView, infoIcon,
          infoLabel, infoUnitLabel, infoValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
