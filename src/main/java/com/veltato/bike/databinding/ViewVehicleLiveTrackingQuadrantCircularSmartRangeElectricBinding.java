/*
 * Binds the view_vehicle_live_tracking_quadrant_circular_smart_range_electric layout, a
 * ConstraintLayout root with six CircularProgressBar views, a divider and seven TextViews for
 * power, remaining range and trip distance, to typed final fields. Both inflate overloads end in
 * bind, which performs fourteen id lookups in field order and either builds the binding or throws
 * a NullPointerException naming the first missing id. One field, relativeLayout3, is not looked up
 * at all: bind sets it to the root itself, so it and getRoot() return the same object. The fields
 * are set once in the private constructor, which only bind calls.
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

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.veltato.bike.R;

public final class ViewVehicleLiveTrackingQuadrantCircularSmartRangeElectricBinding
    implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class under centerTextDivider satisfies the lookup.
   */
  @NonNull
  public final View centerTextDivider;

  /**
   * Six progress bars in inner and outer groups of three; the binding keeps no relation between
   * them, so each progress value is set by the caller.
   */
  @NonNull
  public final CircularProgressBar circularProgressInnerBar;

  @NonNull
  public final CircularProgressBar circularProgressInnerSecondBar;

  @NonNull
  public final CircularProgressBar circularProgressInnerShadowBar;

  @NonNull
  public final CircularProgressBar circularProgressOuterBar;

  @NonNull
  public final CircularProgressBar circularProgressOuterSecondaryBar;

  @NonNull
  public final CircularProgressBar circularProgressOuterShadowBar;

  @NonNull
  public final TextView powerLabel;

  /**
   * Though a separate field, this is the root ConstraintLayout, the same instance getRoot()
   * returns.
   */
  @NonNull
  public final ConstraintLayout relativeLayout3;

  @NonNull
  public final TextView remainingRange;

  @NonNull
  public final TextView remainingRangeLabel;

  @NonNull
  public final TextView remainingRangeUnit;

  @NonNull
  public final TextView tripDistance;

  @NonNull
  public final TextView tripDistanceLabel;

  @NonNull
  public final TextView tripDistanceUnit;

  /**
   * Private, so instances come only from bind after every required view was found.
   */
  private ViewVehicleLiveTrackingQuadrantCircularSmartRangeElectricBinding(
      @NonNull ConstraintLayout rootView, @NonNull View centerTextDivider,
      @NonNull CircularProgressBar circularProgressInnerBar,
      @NonNull CircularProgressBar circularProgressInnerSecondBar,
      @NonNull CircularProgressBar circularProgressInnerShadowBar,
      @NonNull CircularProgressBar circularProgressOuterBar,
      @NonNull CircularProgressBar circularProgressOuterSecondaryBar,
      @NonNull CircularProgressBar circularProgressOuterShadowBar, @NonNull TextView powerLabel,
      @NonNull ConstraintLayout relativeLayout3, @NonNull TextView remainingRange,
      @NonNull TextView remainingRangeLabel, @NonNull TextView remainingRangeUnit,
      @NonNull TextView tripDistance, @NonNull TextView tripDistanceLabel,
      @NonNull TextView tripDistanceUnit) {
    this.rootView = rootView;
    this.centerTextDivider = centerTextDivider;
    this.circularProgressInnerBar = circularProgressInnerBar;
    this.circularProgressInnerSecondBar = circularProgressInnerSecondBar;
    this.circularProgressInnerShadowBar = circularProgressInnerShadowBar;
    this.circularProgressOuterBar = circularProgressOuterBar;
    this.circularProgressOuterSecondaryBar = circularProgressOuterSecondaryBar;
    this.circularProgressOuterShadowBar = circularProgressOuterShadowBar;
    this.powerLabel = powerLabel;
    this.relativeLayout3 = relativeLayout3;
    this.remainingRange = remainingRange;
    this.remainingRangeLabel = remainingRangeLabel;
    this.remainingRangeUnit = remainingRangeUnit;
    this.tripDistance = tripDistance;
    this.tripDistanceLabel = tripDistanceLabel;
    this.tripDistanceUnit = tripDistanceUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVehicleLiveTrackingQuadrantCircularSmartRangeElectricBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the root stays detached and its layout attributes are not
    // resolved against any container until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVehicleLiveTrackingQuadrantCircularSmartRangeElectricBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false gives the root layout params suited to
    // parent; the addView below attaches it only on request and then needs parent non-null.
    View root = inflater.inflate(R.layout.view_vehicle_live_tracking_quadrant_circular_smart_range_electric, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVehicleLiveTrackingQuadrantCircularSmartRangeElectricBinding bind(
      @NonNull View rootView) {
    // Looks up each required child; a missing one breaks out with its id.
    int id;
    // The id variable is reset before every lookup so the break out of the missingId block carries
    // the failing id; for example if tripDistance is absent, eleven lookups succeed first, the
    // message names tripDistance, and tripDistanceLabel and tripDistanceUnit are never checked.
    missingId: {
      id = R.id.centerTextDivider;
      View centerTextDivider = ViewBindings.findChildViewById(rootView, id);
      if (centerTextDivider == null) {
        break missingId;
      }

      id = R.id.circularProgressInnerBar;
      CircularProgressBar circularProgressInnerBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressInnerBar == null) {
        break missingId;
      }

      id = R.id.circularProgressInnerSecondBar;
      CircularProgressBar circularProgressInnerSecondBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressInnerSecondBar == null) {
        break missingId;
      }

      id = R.id.circularProgressInnerShadowBar;
      CircularProgressBar circularProgressInnerShadowBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressInnerShadowBar == null) {
        break missingId;
      }

      id = R.id.circularProgressOuterBar;
      CircularProgressBar circularProgressOuterBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressOuterBar == null) {
        break missingId;
      }

      id = R.id.circularProgressOuterSecondaryBar;
      CircularProgressBar circularProgressOuterSecondaryBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressOuterSecondaryBar == null) {
        break missingId;
      }

      id = R.id.circularProgressOuterShadowBar;
      CircularProgressBar circularProgressOuterShadowBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressOuterShadowBar == null) {
        break missingId;
      }

      id = R.id.powerLabel;
      TextView powerLabel = ViewBindings.findChildViewById(rootView, id);
      if (powerLabel == null) {
        break missingId;
      }

      // The root is cast here, mid-sequence, rather than looked up; a root that is not a
      // ConstraintLayout throws ClassCastException at this point, before the remaining six ids are
      // checked.
      ConstraintLayout relativeLayout3 = (ConstraintLayout) rootView;

      id = R.id.remainingRange;
      TextView remainingRange = ViewBindings.findChildViewById(rootView, id);
      if (remainingRange == null) {
        break missingId;
      }

      id = R.id.remainingRangeLabel;
      TextView remainingRangeLabel = ViewBindings.findChildViewById(rootView, id);
      if (remainingRangeLabel == null) {
        break missingId;
      }

      id = R.id.remainingRangeUnit;
      TextView remainingRangeUnit = ViewBindings.findChildViewById(rootView, id);
      if (remainingRangeUnit == null) {
        break missingId;
      }

      id = R.id.tripDistance;
      TextView tripDistance = ViewBindings.findChildViewById(rootView, id);
      if (tripDistance == null) {
        break missingId;
      }

      id = R.id.tripDistanceLabel;
      TextView tripDistanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tripDistanceLabel == null) {
        break missingId;
      }

      id = R.id.tripDistanceUnit;
      TextView tripDistanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (tripDistanceUnit == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as relativeLayout3, so both fields
      // refer to one view.
      return new ViewVehicleLiveTrackingQuadrantCircularSmartRangeElectricBinding(
          (ConstraintLayout) rootView, centerTextDivider, circularProgressInnerBar,
          circularProgressInnerSecondBar, circularProgressInnerShadowBar, circularProgressOuterBar,
          circularProgressOuterSecondaryBar, circularProgressOuterShadowBar, powerLabel,
          relativeLayout3, remainingRange, remainingRangeLabel, remainingRangeUnit, tripDistance,
          tripDistanceLabel, tripDistanceUnit);
    }
    // getResourceName turns the numeric id into its full package, type and entry name, so the
    // message identifies the view rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
