/*
 * Binds the live-tracking info grid layout for this variant. inflate builds the view tree and bind
 * resolves six info views plus two included item layouts, the traction control light and the trip
 * evaluation light, each wrapped in its own binding. Lookups run in a fixed order and stop at the
 * first absent id, whose resource name goes into a NullPointerException. On success the private
 * constructor stores all references in final fields, which callers read after inflate or bind
 * returns. getRoot gives the LinearLayout to place in the hierarchy.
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
import com.veltato.bike.ui.vehicle.livetracking.TrackingInfoView;

public final class ViewVehicleLiveTrackingInfoGridGts300Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TrackingInfoView avgConsumption;

  @NonNull
  public final TrackingInfoView avgSpeed;

  @NonNull
  public final TrackingInfoView battery;

  @NonNull
  public final TrackingInfoView coolantTemp;

  @NonNull
  public final TrackingInfoView gas;

  /**
   * Nested binding for an included layout, so its children are reached through this object, not
   * looked up directly.
   */
  @NonNull
  public final ViewVehicleLiveTrackingTractionLightBinding tractionControlLight;

  @NonNull
  public final TrackingInfoView tripDistance;

  /**
   * Also a nested binding; the field name matches the id tripEvaluationLight that bind looks up.
   */
  @NonNull
  public final ViewVehicleLiveTrackingTripEvaluationItemBinding tripEvaluationLight;

  private ViewVehicleLiveTrackingInfoGridGts300Binding(@NonNull LinearLayout rootView,
      @NonNull TrackingInfoView avgConsumption, @NonNull TrackingInfoView avgSpeed,
      @NonNull TrackingInfoView battery, @NonNull TrackingInfoView coolantTemp,
      @NonNull TrackingInfoView gas,
      @NonNull ViewVehicleLiveTrackingTractionLightBinding tractionControlLight,
      @NonNull TrackingInfoView tripDistance,
      @NonNull ViewVehicleLiveTrackingTripEvaluationItemBinding tripEvaluationLight) {
    this.rootView = rootView;
    this.avgConsumption = avgConsumption;
    this.avgSpeed = avgSpeed;
    this.battery = battery;
    this.coolantTemp = coolantTemp;
    this.gas = gas;
    this.tractionControlLight = tractionControlLight;
    this.tripDistance = tripDistance;
    this.tripEvaluationLight = tripEvaluationLight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root carries no container layout params until it is added.
   */
  @NonNull
  public static ViewVehicleLiveTrackingInfoGridGts300Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates detached and then adds the root by hand, so the return wraps the layout root;
   * attaching requires a non-null parent, since addView is called on it.
   */
  @NonNull
  public static ViewVehicleLiveTrackingInfoGridGts300Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_vehicle_live_tracking_info_grid_gts_300, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: with coolantTemp absent, the first three views are found, id becomes
   * R.id.coolantTemp, the message ends with package:id/coolantTemp, and gas and later ids are
   * never searched.
   */
  @NonNull
  public static ViewVehicleLiveTrackingInfoGridGts300Binding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // id is assigned before each lookup so the code after the block knows which one failed.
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

      id = R.id.coolantTemp;
      TrackingInfoView coolantTemp = ViewBindings.findChildViewById(rootView, id);
      if (coolantTemp == null) {
        break missingId;
      }

      id = R.id.gas;
      TrackingInfoView gas = ViewBindings.findChildViewById(rootView, id);
      if (gas == null) {
        break missingId;
      }

      id = R.id.tractionControlLight;
      View tractionControlLight = ViewBindings.findChildViewById(rootView, id);
      if (tractionControlLight == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own children; a gap there throws from that
      // class before tripDistance is searched.
      ViewVehicleLiveTrackingTractionLightBinding binding_tractionControlLight = ViewVehicleLiveTrackingTractionLightBinding.bind(tractionControlLight);

      id = R.id.tripDistance;
      TrackingInfoView tripDistance = ViewBindings.findChildViewById(rootView, id);
      if (tripDistance == null) {
        break missingId;
      }

      id = R.id.tripEvaluationLight;
      View tripEvaluationLight = ViewBindings.findChildViewById(rootView, id);
      if (tripEvaluationLight == null) {
        break missingId;
      }
      // Same for the trip evaluation item: its internal lookups run here, after every direct view
      // of this grid is found.
      ViewVehicleLiveTrackingTripEvaluationItemBinding binding_tripEvaluationLight = ViewVehicleLiveTrackingTripEvaluationItemBinding.bind(tripEvaluationLight);

      // The cast runs only after every lookup succeeds; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ViewVehicleLiveTrackingInfoGridGts300Binding((LinearLayout) rootView, avgConsumption,
          avgSpeed, battery, coolantTemp, gas, binding_tractionControlLight, tripDistance,
          binding_tripEvaluationLight);
    }
    // Only reachable through a break, so id names the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
