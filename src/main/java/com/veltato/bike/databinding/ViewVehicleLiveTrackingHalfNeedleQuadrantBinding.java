/*
 * Links view_vehicle_live_tracking_half_needle_quadrant, whose root is a ConstraintLayout, to a
 * HalfNeedle view and three text children. The text children are a description, a value and the
 * value's unit. The inflate overloads build the tree and pass it to bind. bind looks up
 * description, needle, value and unit in that order. It returns a binding only when all four
 * exist. Otherwise it throws a NullPointerException naming the first id not found.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;
import com.triggertrap.seekarc.HalfNeedle;

public final class ViewVehicleLiveTrackingHalfNeedleQuadrantBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView quadrantDescription;

  @NonNull
  public final HalfNeedle quadrantSeekArc;

  @NonNull
  public final TextView quadrantValue;

  @NonNull
  public final TextView quadrantValueUnit;

  private ViewVehicleLiveTrackingHalfNeedleQuadrantBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView quadrantDescription, @NonNull HalfNeedle quadrantSeekArc,
      @NonNull TextView quadrantValue, @NonNull TextView quadrantValueUnit) {
    this.rootView = rootView;
    this.quadrantDescription = quadrantDescription;
    this.quadrantSeekArc = quadrantSeekArc;
    this.quadrantValue = quadrantValue;
    this.quadrantValueUnit = quadrantValueUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVehicleLiveTrackingHalfNeedleQuadrantBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVehicleLiveTrackingHalfNeedleQuadrantBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params; attachToParent true adds the root
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_vehicle_live_tracking_half_needle_quadrant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVehicleLiveTrackingHalfNeedleQuadrantBinding bind(@NonNull View rootView) {
    // id holds the first missing view's id when the block is left early.
    int id;
    // Worked case: if quadrant_description is found but quadrant_seek_arc is not, the break leaves
    // id at R.id.quadrant_seek_arc and the value and unit texts are never searched.
    missingId: {
      id = R.id.quadrant_description;
      TextView quadrantDescription = ViewBindings.findChildViewById(rootView, id);
      if (quadrantDescription == null) {
        break missingId;
      }

      id = R.id.quadrant_seek_arc;
      // A view with this id that is not a HalfNeedle throws ClassCastException at this assignment
      // rather than reaching the missing-id throw.
      HalfNeedle quadrantSeekArc = ViewBindings.findChildViewById(rootView, id);
      if (quadrantSeekArc == null) {
        break missingId;
      }

      id = R.id.quadrant_value;
      TextView quadrantValue = ViewBindings.findChildViewById(rootView, id);
      if (quadrantValue == null) {
        break missingId;
      }

      id = R.id.quadrant_value_unit;
      TextView quadrantValueUnit = ViewBindings.findChildViewById(rootView, id);
      if (quadrantValueUnit == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ViewVehicleLiveTrackingHalfNeedleQuadrantBinding((ConstraintLayout) rootView,
          quadrantDescription, quadrantSeekArc, quadrantValue, quadrantValueUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message joins a fixed prefix with the missing child's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
