/*
 * Holds typed references to the views of the fragment_vehicle_pairing_selection layout: a close
 * button, a list, a save button, a title and a header image under a ConstraintLayout root. Both
 * inflate overloads lead into bind. bind looks up each child by id and either builds an instance
 * from all five or throws naming the first id it could not find. The fields are final, so callers
 * read the public views directly once a binding exists.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

public final class FragmentVehiclePairingSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton imbClose;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialButton vehiclePairingSaveButtonSave;

  @NonNull
  public final TextView vehiclePairingSaveTitle;

  @NonNull
  public final ImageView vehiclePairingSelectionHeader;

  private FragmentVehiclePairingSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton imbClose, @NonNull RecyclerView recyclerView,
      @NonNull MaterialButton vehiclePairingSaveButtonSave,
      @NonNull TextView vehiclePairingSaveTitle,
      @NonNull ImageView vehiclePairingSelectionHeader) {
    this.rootView = rootView;
    this.imbClose = imbClose;
    this.recyclerView = recyclerView;
    this.vehiclePairingSaveButtonSave = vehiclePairingSaveButtonSave;
    this.vehiclePairingSaveTitle = vehiclePairingSaveTitle;
    this.vehiclePairingSelectionHeader = vehiclePairingSelectionHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehiclePairingSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehiclePairingSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the
    // parent's type, while leaving attachment to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_vehicle_pairing_selection, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehiclePairingSelectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, so a break out of this block leaves id
    // holding the first view that was not found; once one lookup fails, the later views are never
    // searched.
    missingId: {
      id = R.id.imb_close;
      ImageButton imbClose = ViewBindings.findChildViewById(rootView, id);
      if (imbClose == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_save_button_save;
      MaterialButton vehiclePairingSaveButtonSave = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingSaveButtonSave == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_save_title;
      TextView vehiclePairingSaveTitle = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingSaveTitle == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_selection_header;
      ImageView vehiclePairingSelectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingSelectionHeader == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a ConstraintLayout; any other root
      // type throws ClassCastException here.
      return new FragmentVehiclePairingSelectionBinding((ConstraintLayout) rootView, imbClose,
          recyclerView, vehiclePairingSaveButtonSave, vehiclePairingSaveTitle,
          vehiclePairingSelectionHeader);
    }
    // Reached only through a break: if recyclerView is absent, for example, id still holds
    // R.id.recyclerView and getResourceName turns it into its full package:type/name string for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
