/*
 * Holds typed references to a progress bar and two toggle buttons from the
 * fragment_vehicle_features layout, whose root is a ConstraintLayout. Both inflate overloads end
 * in bind, which looks up each view by id. bind builds the instance only when all three views are
 * present; otherwise it throws with the first missing id.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class FragmentVehicleFeaturesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ToggleButton toggleCustomRidingMode;

  @NonNull
  public final ToggleButton toggleOffRoadMode;

  private FragmentVehicleFeaturesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull ToggleButton toggleCustomRidingMode,
      @NonNull ToggleButton toggleOffRoadMode) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.toggleCustomRidingMode = toggleCustomRidingMode;
    this.toggleOffRoadMode = toggleOffRoadMode;
  }

  /**
   * Returns the root as ConstraintLayout, so callers need no cast to use constraint-specific
   * methods.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehicleFeaturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleFeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root to parent only when asked. parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_vehicle_features, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehicleFeaturesBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the id of the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only after progressBar was found. If both toggles are missing, the message names
      // toggleCustomRidingMode, not toggleOffRoadMode.
      id = R.id.toggleCustomRidingMode;
      ToggleButton toggleCustomRidingMode = ViewBindings.findChildViewById(rootView, id);
      if (toggleCustomRidingMode == null) {
        break missingId;
      }

      id = R.id.toggleOffRoadMode;
      ToggleButton toggleOffRoadMode = ViewBindings.findChildViewById(rootView, id);
      if (toggleOffRoadMode == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentVehicleFeaturesBinding((ConstraintLayout) rootView, progressBar,
          toggleCustomRidingMode, toggleOffRoadMode);
    }
    // Converts the failing id into its resource name so the exception message shows a readable id
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
