/*
 * Gives typed access to the views of the fragment_vehicle_pairing_discover layout: two Groups, two
 * images, three MaterialButtons and three TextViews. Either inflate overload produces the view
 * tree from the layout resource and hands its root to bind. bind checks each of the ten required
 * IDs in a fixed order and throws on the first one missing. Only a complete lookup reaches the
 * private constructor, so every public field of a built instance is non-null, and getRoot returns
 * the ConstraintLayout root.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

public final class FragmentVehiclePairingDiscoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * As ConstraintLayout Group helpers, these two let the views they reference be shown or hidden
   * together by changing the group's visibility.
   */
  @NonNull
  public final Group groupDiscover;

  @NonNull
  public final Group groupDiscovered;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final MaterialButton vehiclePairingDiscoverDiscover;

  @NonNull
  public final TextView vehiclePairingDiscoverModelValue;

  @NonNull
  public final MaterialButton vehiclePairingDiscoverNext;

  @NonNull
  public final MaterialButton vehiclePairingDiscoverOpenBluetooth;

  @NonNull
  public final TextView vehiclePairingDiscoverTitle;

  @NonNull
  public final TextView vehiclePairingDiscoveredTitle;

  /**
   * Private so that instances come only from bind; it stores its arguments as given, without
   * checking them.
   */
  private FragmentVehiclePairingDiscoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupDiscover, @NonNull Group groupDiscovered, @NonNull ImageView ivClose,
      @NonNull ImageView ivImage, @NonNull MaterialButton vehiclePairingDiscoverDiscover,
      @NonNull TextView vehiclePairingDiscoverModelValue,
      @NonNull MaterialButton vehiclePairingDiscoverNext,
      @NonNull MaterialButton vehiclePairingDiscoverOpenBluetooth,
      @NonNull TextView vehiclePairingDiscoverTitle,
      @NonNull TextView vehiclePairingDiscoveredTitle) {
    this.rootView = rootView;
    this.groupDiscover = groupDiscover;
    this.groupDiscovered = groupDiscovered;
    this.ivClose = ivClose;
    this.ivImage = ivImage;
    this.vehiclePairingDiscoverDiscover = vehiclePairingDiscoverDiscover;
    this.vehiclePairingDiscoverModelValue = vehiclePairingDiscoverModelValue;
    this.vehiclePairingDiscoverNext = vehiclePairingDiscoverNext;
    this.vehiclePairingDiscoverOpenBluetooth = vehiclePairingDiscoverOpenBluetooth;
    this.vehiclePairingDiscoverTitle = vehiclePairingDiscoverTitle;
    this.vehiclePairingDiscoveredTitle = vehiclePairingDiscoveredTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehiclePairingDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment, so the root's layout_ attributes have no
    // container to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehiclePairingDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only supplies layout params, and the addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_vehicle_pairing_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehiclePairingDiscoverBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. id is updated
    // before each lookup, so it names the view that was missing.
    missingId: {
      id = R.id.groupDiscover;
      // The checks run in this order, so if several views are absent only the first, starting with
      // groupDiscover, is reported.
      Group groupDiscover = ViewBindings.findChildViewById(rootView, id);
      if (groupDiscover == null) {
        break missingId;
      }

      id = R.id.groupDiscovered;
      Group groupDiscovered = ViewBindings.findChildViewById(rootView, id);
      if (groupDiscovered == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_discover_discover;
      MaterialButton vehiclePairingDiscoverDiscover = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingDiscoverDiscover == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_discover_model_value;
      TextView vehiclePairingDiscoverModelValue = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingDiscoverModelValue == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_discover_next;
      MaterialButton vehiclePairingDiscoverNext = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingDiscoverNext == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_discover_open_bluetooth;
      MaterialButton vehiclePairingDiscoverOpenBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingDiscoverOpenBluetooth == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_discover_title;
      TextView vehiclePairingDiscoverTitle = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingDiscoverTitle == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_discovered_title;
      TextView vehiclePairingDiscoveredTitle = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingDiscoveredTitle == null) {
        break missingId;
      }

      // Reached only after all ten views are found; the root must be a ConstraintLayout or this
      // cast throws ClassCastException.
      return new FragmentVehiclePairingDiscoverBinding((ConstraintLayout) rootView, groupDiscover,
          groupDiscovered, ivClose, ivImage, vehiclePairingDiscoverDiscover,
          vehiclePairingDiscoverModelValue, vehiclePairingDiscoverNext,
          vehiclePairingDiscoverOpenBluetooth, vehiclePairingDiscoverTitle,
          vehiclePairingDiscoveredTitle);
    }
    // For example, a layout missing the Next button leaves id at
    // R.id.vehicle_pairing_discover_next, giving a message ending
    // package:id/vehicle_pairing_discover_next, since getResourceName returns the
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
