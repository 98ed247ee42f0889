/*
 * Binds the fragment_statistics_header layout to typed fields: a background image, an info
 * container, a logo, a vehicle image and the vehicle model and name texts under a ConstraintLayout
 * root. inflate creates the views and passes the root to bind, which looks up all six IDs in order
 * and builds the holder only if every one is found; otherwise it throws a NullPointerException
 * naming the first ID that is missing.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class FragmentStatisticsHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView headerBackground;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView vehicleImage;

  @NonNull
  public final TextView vehicleModel;

  @NonNull
  public final TextView vehicleName;

  private FragmentStatisticsHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView headerBackground, @NonNull LinearLayout infoContainer,
      @NonNull ImageView logo, @NonNull ImageView vehicleImage, @NonNull TextView vehicleModel,
      @NonNull TextView vehicleName) {
    this.rootView = rootView;
    this.headerBackground = headerBackground;
    this.infoContainer = infoContainer;
    this.logo = logo;
    this.vehicleImage = vehicleImage;
    this.vehicleModel = vehicleModel;
    this.vehicleName = vehicleName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatisticsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatisticsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params; the view returned is the layout's
    // own root, added to the parent below only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_statistics_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatisticsHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run headerBackground, infoContainer, logo, vehicleImage, vehicleModel, vehicleName,
    // each writing its ID into id first; a layout lacking both logo and vehicleName is reported as
    // missing logo.
    missingId: {
      id = R.id.headerBackground;
      ImageView headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.infoContainer;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.vehicleImage;
      ImageView vehicleImage = ViewBindings.findChildViewById(rootView, id);
      if (vehicleImage == null) {
        break missingId;
      }

      id = R.id.vehicleModel;
      TextView vehicleModel = ViewBindings.findChildViewById(rootView, id);
      if (vehicleModel == null) {
        break missingId;
      }

      id = R.id.vehicleName;
      TextView vehicleName = ViewBindings.findChildViewById(rootView, id);
      if (vehicleName == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; reaching this line means
      // all six views were found.
      return new FragmentStatisticsHeaderBinding((ConstraintLayout) rootView, headerBackground,
          infoContainer, logo, vehicleImage, vehicleModel, vehicleName);
    }
    // getResourceName turns the ID left in id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
