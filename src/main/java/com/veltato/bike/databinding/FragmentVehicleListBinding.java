/*
 * Binds the fragment_vehicle_list layout, whose root is a RelativeLayout, to a toolbar sub-binding
 * and a RecyclerView. bind finds the included toolbar view and wraps it with
 * ActionBarBinding.bind, then finds the recycler view. The constructor runs only when both are
 * present.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class FragmentVehicleListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ActionBarBinding toolbarLayout;

  @NonNull
  public final RecyclerView vehicleListRecyclerView;

  private FragmentVehicleListBinding(@NonNull RelativeLayout rootView,
      @NonNull ActionBarBinding toolbarLayout, @NonNull RecyclerView vehicleListRecyclerView) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.vehicleListRecyclerView = vehicleListRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehicleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root to parent only on request, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_vehicle_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehicleListBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the id of the first missing one is reported below.
    int id;
    missingId: {
      // The toolbar is checked first, so if both views are missing, the message names
      // toolbar_layout.
      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // ActionBarBinding.bind runs before the recycler view is looked up, so a failure inside it
      // surfaces before any check on vehicleListRecyclerView.
      ActionBarBinding binding_toolbarLayout = ActionBarBinding.bind(toolbarLayout);

      id = R.id.vehicleListRecyclerView;
      RecyclerView vehicleListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleListRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new FragmentVehicleListBinding((RelativeLayout) rootView, binding_toolbarLayout,
          vehicleListRecyclerView);
    }
    // Only the first absent id is reported; any later views were never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
