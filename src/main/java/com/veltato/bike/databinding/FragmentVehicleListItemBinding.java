/*
 * Binds the fragment_vehicle_list_item layout, a CardView holding an image and two text labels for
 * name and model. Both inflate overloads funnel into bind, which finds the three views by id and
 * builds the instance only if every one is present. A missing view ends in NullPointerException
 * naming its id.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class FragmentVehicleListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView vehicleListItemImage;

  @NonNull
  public final TextView vehicleListItemModelLabel;

  @NonNull
  public final TextView vehicleListItemNameLabel;

  private FragmentVehicleListItemBinding(@NonNull CardView rootView,
      @NonNull ImageView vehicleListItemImage, @NonNull TextView vehicleListItemModelLabel,
      @NonNull TextView vehicleListItemNameLabel) {
    this.rootView = rootView;
    this.vehicleListItemImage = vehicleListItemImage;
    this.vehicleListItemModelLabel = vehicleListItemModelLabel;
    this.vehicleListItemNameLabel = vehicleListItemNameLabel;
  }

  /**
   * Returns the root typed as CardView, so card-specific methods need no cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehicleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds to parent only when attachToParent is true, in which
    // case parent must not be null.
    View root = inflater.inflate(R.layout.fragment_vehicle_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehicleListItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the id of the first missing one is reported below.
    int id;
    missingId: {
      // If the image is missing, neither label is looked up and the message names
      // vehicleListItemImage.
      id = R.id.vehicleListItemImage;
      ImageView vehicleListItemImage = ViewBindings.findChildViewById(rootView, id);
      if (vehicleListItemImage == null) {
        break missingId;
      }

      // A view found under this id that is not a TextView throws ClassCastException here, from the
      // cast on the generic return value.
      id = R.id.vehicleListItemModelLabel;
      TextView vehicleListItemModelLabel = ViewBindings.findChildViewById(rootView, id);
      if (vehicleListItemModelLabel == null) {
        break missingId;
      }

      id = R.id.vehicleListItemNameLabel;
      TextView vehicleListItemNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (vehicleListItemNameLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a CardView.
      return new FragmentVehicleListItemBinding((CardView) rootView, vehicleListItemImage,
          vehicleListItemModelLabel, vehicleListItemNameLabel);
    }
    // Reached only through a break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
