/*
 * Gives typed access to the views of the fragment_vehicle_live_tracking layout. Either inflate
 * overload turns the layout resource into a view tree and passes its root to bind. bind looks up
 * each of the five required children by ID and throws on the first one missing. Only a complete
 * lookup reaches the private constructor, so every field of a built instance is non-null, and
 * getRoot returns the ConstraintLayout root to display.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.elnobex.utils.view.viewpager.ViewPagerIndicator;
import com.veltato.bike.R;

public final class FragmentVehicleLiveTrackingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView topBackground;

  @NonNull
  public final ViewPager vehicleLiveTrackingInfoPager;

  @NonNull
  public final ViewPager vehicleLiveTrackingQuadrantPager;

  @NonNull
  public final ViewPagerIndicator vehicleLiveTrackingQuadrantPagerIndicator;

  private FragmentVehicleLiveTrackingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull ImageView topBackground,
      @NonNull ViewPager vehicleLiveTrackingInfoPager,
      @NonNull ViewPager vehicleLiveTrackingQuadrantPager,
      @NonNull ViewPagerIndicator vehicleLiveTrackingQuadrantPagerIndicator) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.topBackground = topBackground;
    this.vehicleLiveTrackingInfoPager = vehicleLiveTrackingInfoPager;
    this.vehicleLiveTrackingQuadrantPager = vehicleLiveTrackingQuadrantPager;
    this.vehicleLiveTrackingQuadrantPagerIndicator = vehicleLiveTrackingQuadrantPagerIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehicleLiveTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to derive layout params from, so the root's
    // layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleLiveTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to build the root's layout params and attachment is left to the
    // addView below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_vehicle_live_tracking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehicleLiveTrackingBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, when a break leaves this block, it still holds the ID
    // of the first view not found; later lookups are skipped.
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.topBackground;
      ImageView topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      id = R.id.vehicle_live_tracking_info_pager;
      ViewPager vehicleLiveTrackingInfoPager = ViewBindings.findChildViewById(rootView, id);
      if (vehicleLiveTrackingInfoPager == null) {
        break missingId;
      }

      id = R.id.vehicle_live_tracking_quadrant_pager;
      ViewPager vehicleLiveTrackingQuadrantPager = ViewBindings.findChildViewById(rootView, id);
      if (vehicleLiveTrackingQuadrantPager == null) {
        break missingId;
      }

      id = R.id.vehicle_live_tracking_quadrant_pager_indicator;
      ViewPagerIndicator vehicleLiveTrackingQuadrantPagerIndicator = ViewBindings.findChildViewById(
          rootView, id);
      if (vehicleLiveTrackingQuadrantPagerIndicator == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; rootView must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new FragmentVehicleLiveTrackingBinding((ConstraintLayout) rootView, closeButton,
          topBackground, vehicleLiveTrackingInfoPager, vehicleLiveTrackingQuadrantPager,
          vehicleLiveTrackingQuadrantPagerIndicator);
    }
    // Example: if the close button is absent, id still equals R.id.closeButton and the message
    // ends with its full name in the form package:id/closeButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
