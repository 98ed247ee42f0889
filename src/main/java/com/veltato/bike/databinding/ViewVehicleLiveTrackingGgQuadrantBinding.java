/*
 * Links view_vehicle_live_tracking_gg_quadrant, whose root is a RelativeLayout, to a GGQuadrant
 * view and four text children. The text children are the x and y values and a sign text for each.
 * The inflate overloads build the tree and hand it to bind. bind checks the five ids in a fixed
 * order: quadrant, x value, x sign, y value, y sign. It returns a binding only when all five are
 * found. Otherwise it throws a NullPointerException naming the first id that was missing.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;
import com.triggertrap.seekarc.GGQuadrant;

public final class ViewVehicleLiveTrackingGgQuadrantBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GGQuadrant quadrantGg;

  @NonNull
  public final TextView quadrantValueX;

  @NonNull
  public final TextView quadrantValueXSign;

  @NonNull
  public final TextView quadrantValueY;

  @NonNull
  public final TextView quadrantValueYSign;

  private ViewVehicleLiveTrackingGgQuadrantBinding(@NonNull RelativeLayout rootView,
      @NonNull GGQuadrant quadrantGg, @NonNull TextView quadrantValueX,
      @NonNull TextView quadrantValueXSign, @NonNull TextView quadrantValueY,
      @NonNull TextView quadrantValueYSign) {
    this.rootView = rootView;
    this.quadrantGg = quadrantGg;
    this.quadrantValueX = quadrantValueX;
    this.quadrantValueXSign = quadrantValueXSign;
    this.quadrantValueY = quadrantValueY;
    this.quadrantValueYSign = quadrantValueYSign;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVehicleLiveTrackingGgQuadrantBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent and no attach, the caller must place getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVehicleLiveTrackingGgQuadrantBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root that parent's layout params; addView below
    // attaches it only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_vehicle_live_tracking_gg_quadrant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVehicleLiveTrackingGgQuadrantBinding bind(@NonNull View rootView) {
    // id holds the first missing view's id when the block is left early.
    int id;
    // Worked case: with quadrant_gg, quadrant_value_x and quadrant_value_x_sign found but
    // quadrant_value_y absent, the break leaves id at R.id.quadrant_value_y and
    // quadrant_value_y_sign is never searched.
    missingId: {
      id = R.id.quadrant_gg;
      // A view with this id that is not a GGQuadrant throws ClassCastException here instead of
      // reaching the missing-id throw.
      GGQuadrant quadrantGg = ViewBindings.findChildViewById(rootView, id);
      if (quadrantGg == null) {
        break missingId;
      }

      id = R.id.quadrant_value_x;
      TextView quadrantValueX = ViewBindings.findChildViewById(rootView, id);
      if (quadrantValueX == null) {
        break missingId;
      }

      id = R.id.quadrant_value_x_sign;
      TextView quadrantValueXSign = ViewBindings.findChildViewById(rootView, id);
      if (quadrantValueXSign == null) {
        break missingId;
      }

      id = R.id.quadrant_value_y;
      TextView quadrantValueY = ViewBindings.findChildViewById(rootView, id);
      if (quadrantValueY == null) {
        break missingId;
      }

      id = R.id.quadrant_value_y_sign;
      TextView quadrantValueYSign = ViewBindings.findChildViewById(rootView, id);
      if (quadrantValueYSign == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout; all five children
      // are then passed in lookup order.
      return new ViewVehicleLiveTrackingGgQuadrantBinding((RelativeLayout) rootView, quadrantGg,
          quadrantValueX, quadrantValueXSign, quadrantValueY, quadrantValueYSign);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only a missing child reaches this line, and the message shows the full resource name of that
    // child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
