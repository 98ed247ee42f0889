/*
 * Binds fragment_vehicle_list_selection, a ConstraintLayout containing a RecyclerView, a save
 * button and two text views. inflate builds the view tree and hands it to bind. bind looks up the
 * four children in a fixed order and either constructs the instance or throws NullPointerException
 * naming the first missing id. Field names follow the vehicle_pairing layout ids rather than the
 * layout file name.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

public final class FragmentVehicleListSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialButton vehiclePairingSaveButtonSave;

  @NonNull
  public final TextView vehiclePairingSaveTitle;

  @NonNull
  public final TextView vehiclePairingVehicleNotInList;

  private FragmentVehicleListSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull MaterialButton vehiclePairingSaveButtonSave,
      @NonNull TextView vehiclePairingSaveTitle,
      @NonNull TextView vehiclePairingVehicleNotInList) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.vehiclePairingSaveButtonSave = vehiclePairingSaveButtonSave;
    this.vehiclePairingSaveTitle = vehiclePairingSaveTitle;
    this.vehiclePairingVehicleNotInList = vehiclePairingVehicleNotInList;
  }

  /**
   * Returns the root as ConstraintLayout, matching the cast applied in bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehicleListSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleListSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds to parent only on request, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_vehicle_list_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehicleListSelectionBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the id of the first missing one is reported below.
    int id;
    missingId: {
      // R.id constants are shared by every layout in the app. If this layout's id changes while
      // another layout still declares recyclerView, this line still compiles and the lookup fails
      // at runtime.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The snake_case id maps to a camelCase field: R.id.vehicle_pairing_save_button_save becomes
      // vehiclePairingSaveButtonSave.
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

      // This is the last lookup, so it is reported only when all three earlier views were found.
      id = R.id.vehicle_pairing_vehicle_not_in_list;
      TextView vehiclePairingVehicleNotInList = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingVehicleNotInList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentVehicleListSelectionBinding((ConstraintLayout) rootView, recyclerView,
          vehiclePairingSaveButtonSave, vehiclePairingSaveTitle, vehiclePairingVehicleNotInList);
    }
    // getResourceName throws Resources.NotFoundException if id is unknown to these resources, in
    // which case that exception replaces the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
