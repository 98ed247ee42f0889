/*
 * Binds the live-tracking info grid layout for this variant to typed fields. inflate builds the
 * tree and passes its root to bind, which finds five info views and one graphic view by id and
 * stores them, with the root, in final fields through the private constructor. Every field is a
 * direct view reference; no included layout is wrapped in a nested binding. An absent view ends
 * binding with an exception that names it.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;
import com.veltato.bike.ui.vehicle.livetracking.TrackingInfoGraphicView;
import com.veltato.bike.ui.vehicle.livetracking.TrackingInfoView;

public final class ViewVehicleLiveTrackingInfoGridGts125SupertechBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TrackingInfoView avgConsumption;

  @NonNull
  public final TrackingInfoView avgSpeed;

  @NonNull
  public final TrackingInfoView battery;

  @NonNull
  public final TrackingInfoView gas;

  @NonNull
  public final TrackingInfoView tripDistance;

  /**
   * Typed as TrackingInfoGraphicView, not TrackingInfoView, so the lookup in bind yields that
   * class.
   */
  @NonNull
  public final TrackingInfoGraphicView tripEvaluation;

  private ViewVehicleLiveTrackingInfoGridGts125SupertechBinding(@NonNull LinearLayout rootView,
      @NonNull TrackingInfoView avgConsumption, @NonNull TrackingInfoView avgSpeed,
      @NonNull TrackingInfoView battery, @NonNull TrackingInfoView gas,
      @NonNull TrackingInfoView tripDistance, @NonNull TrackingInfoGraphicView tripEvaluation) {
    this.rootView = rootView;
    this.avgConsumption = avgConsumption;
    this.avgSpeed = avgSpeed;
    this.battery = battery;
    this.gas = gas;
    this.tripDistance = tripDistance;
    this.tripEvaluation = tripEvaluation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Parentless inflate; the root gets no container layout params until it is added.
   */
  @NonNull
  public static ViewVehicleLiveTrackingInfoGridGts125SupertechBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds the root manually, so the root, not the parent, is what gets bound;
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ViewVehicleLiveTrackingInfoGridGts125SupertechBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_vehicle_live_tracking_info_grid_gts_125_supertech, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks views in field order and throws at the first gap; e.g. if gas is absent, the three
   * earlier views have been found, id is R.id.gas, and the message ends with package:id/gas.
   */
  @NonNull
  public static ViewVehicleLiveTrackingInfoGridGts125SupertechBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.avgConsumption;
      TrackingInfoView avgConsumption = ViewBindings.findChildViewById(rootView, id);
      if (avgConsumption == null) {
        break missingId;
      }

      id = R.id.avgSpeed;
      TrackingInfoView avgSpeed = ViewBindings.findChildViewById(rootView, id);
      if (avgSpeed == null) {
        break missingId;
      }

      id = R.id.battery;
      TrackingInfoView battery = ViewBindings.findChildViewById(rootView, id);
      if (battery == null) {
        break missingId;
      }

      id = R.id.gas;
      TrackingInfoView gas = ViewBindings.findChildViewById(rootView, id);
      if (gas == null) {
        break missingId;
      }

      id = R.id.tripDistance;
      TrackingInfoView tripDistance = ViewBindings.findChildViewById(rootView, id);
      if (tripDistance == null) {
        break missingId;
      }

      id = R.id.tripEvaluation;
      // findChildViewById is generic, so this assignment fixes the type; a view with this id but
      // of another class fails with ClassCastException rather than the missing-view error.
      TrackingInfoGraphicView tripEvaluation = ViewBindings.findChildViewById(rootView, id);
      if (tripEvaluation == null) {
        break missingId;
      }

      // The root cast happens only after all lookups succeed; any other root class throws here.
      return new ViewVehicleLiveTrackingInfoGridGts125SupertechBinding((LinearLayout) rootView,
          avgConsumption, avgSpeed, battery, gas, tripDistance, tripEvaluation);
    }
    // id still holds the lookup that failed when control leaves the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
