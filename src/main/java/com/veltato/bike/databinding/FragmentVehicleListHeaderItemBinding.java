/*
 * Binds the fragment_vehicle_list_header_item layout, rooted in a LinearLayout, and exposes its
 * add button, title and subtitle. inflate builds the view and passes it to bind. bind requires all
 * three ids and throws NullPointerException naming the first one that is absent.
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

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

public final class FragmentVehicleListHeaderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton vehicleListHeaderAddButton;

  @NonNull
  public final TextView vehicleListHeaderItemSubtitle;

  @NonNull
  public final TextView vehicleListHeaderItemTitle;

  private FragmentVehicleListHeaderItemBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton vehicleListHeaderAddButton,
      @NonNull TextView vehicleListHeaderItemSubtitle,
      @NonNull TextView vehicleListHeaderItemTitle) {
    this.rootView = rootView;
    this.vehicleListHeaderAddButton = vehicleListHeaderAddButton;
    this.vehicleListHeaderItemSubtitle = vehicleListHeaderItemSubtitle;
    this.vehicleListHeaderItemTitle = vehicleListHeaderItemTitle;
  }

  /**
   * Returns the root typed as LinearLayout, the only type bind accepts for it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehicleListHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleListHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. Attaching happens on the next line, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_vehicle_list_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehicleListHeaderItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the id of the first missing one is reported below.
    int id;
    missingId: {
      // Lookups run in the order add button, subtitle, title. The first absent view in that order
      // is the one reported, even if later ones are missing too.
      id = R.id.vehicleListHeaderAddButton;
      MaterialButton vehicleListHeaderAddButton = ViewBindings.findChildViewById(rootView, id);
      if (vehicleListHeaderAddButton == null) {
        break missingId;
      }

      id = R.id.vehicleListHeaderItemSubtitle;
      TextView vehicleListHeaderItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (vehicleListHeaderItemSubtitle == null) {
        break missingId;
      }

      // id is overwritten before each lookup, so at a break it always holds the id that was just
      // searched for.
      id = R.id.vehicleListHeaderItemTitle;
      TextView vehicleListHeaderItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (vehicleListHeaderItemTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentVehicleListHeaderItemBinding((LinearLayout) rootView,
          vehicleListHeaderAddButton, vehicleListHeaderItemSubtitle, vehicleListHeaderItemTitle);
    }
    // Builds the message from the resource name of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
