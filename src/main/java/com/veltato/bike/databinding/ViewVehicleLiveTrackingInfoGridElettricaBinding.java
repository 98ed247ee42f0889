/*
 * Binds the live-tracking info grid layout for this variant to typed fields. inflate builds the
 * view tree and hands its root to bind. bind finds six info views and two included item layouts,
 * wraps each included layout in its own binding, and passes everything to the private constructor.
 * Callers either inflate a fresh tree or bind an existing one whose root is a LinearLayout.
 * Because every field is final and non-null, any mismatch between layout and fields shows up once,
 * at bind time, as an exception naming the absent view.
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

public final class ViewVehicleLiveTrackingInfoGridElettricaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TrackingInfoView avgConsumption;

  @NonNull
  public final TrackingInfoView avgSpeed;

  /**
   * A binding for the included brake level item rather than a plain view; its own children are
   * reached through this object.
   */
  @NonNull
  public final ViewVehicleLiveTrackingBrakeLevelItemBinding brakeLevel;

  @NonNull
  public final TrackingInfoView energyConsumption;

  @NonNull
  public final TrackingInfoView energyRecovered;

  @NonNull
  public final TrackingInfoView residualRange;

  @NonNull
  public final TrackingInfoView tripDistance;

  /**
   * Also a nested binding, here for the included trip evaluation item.
   */
  @NonNull
  public final ViewVehicleLiveTrackingTripEvaluationItemElettricaBinding tripEvaluation;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private ViewVehicleLiveTrackingInfoGridElettricaBinding(@NonNull LinearLayout rootView,
      @NonNull TrackingInfoView avgConsumption, @NonNull TrackingInfoView avgSpeed,
      @NonNull ViewVehicleLiveTrackingBrakeLevelItemBinding brakeLevel,
      @NonNull TrackingInfoView energyConsumption, @NonNull TrackingInfoView energyRecovered,
      @NonNull TrackingInfoView residualRange, @NonNull TrackingInfoView tripDistance,
      @NonNull ViewVehicleLiveTrackingTripEvaluationItemElettricaBinding tripEvaluation) {
    this.rootView = rootView;
    this.avgConsumption = avgConsumption;
    this.avgSpeed = avgSpeed;
    this.brakeLevel = brakeLevel;
    this.energyConsumption = energyConsumption;
    this.energyRecovered = energyRecovered;
    this.residualRange = residualRange;
    this.tripDistance = tripDistance;
    this.tripEvaluation = tripEvaluation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no container layout params are applied until the root is added
   * somewhere.
   */
  @NonNull
  public static ViewVehicleLiveTrackingInfoGridElettricaBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater and adds the root by hand, so the returned binding always wraps
   * the layout root and never the parent; a non-null parent still supplies layout params. With
   * attachToParent true the parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static ViewVehicleLiveTrackingInfoGridElettricaBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_vehicle_live_tracking_info_grid_elettrica, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first absent child; for example, if avgSpeed is missing, id still holds
   * R.id.avgSpeed at the break and the message ends with its name in package:id/avgSpeed form.
   */
  @NonNull
  public static ViewVehicleLiveTrackingInfoGridElettricaBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Setting id before each lookup lets the code after the block report which lookup failed;
      // keep this order when adding views.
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

      id = R.id.brakeLevel;
      View brakeLevel = ViewBindings.findChildViewById(rootView, id);
      if (brakeLevel == null) {
        break missingId;
      }
      // Binding the include here also checks its children, so a gap inside the brake level item
      // throws from that nested bind before energyConsumption is searched.
      ViewVehicleLiveTrackingBrakeLevelItemBinding binding_brakeLevel = ViewVehicleLiveTrackingBrakeLevelItemBinding.bind(brakeLevel);

      id = R.id.energyConsumption;
      TrackingInfoView energyConsumption = ViewBindings.findChildViewById(rootView, id);
      if (energyConsumption == null) {
        break missingId;
      }

      id = R.id.energyRecovered;
      TrackingInfoView energyRecovered = ViewBindings.findChildViewById(rootView, id);
      if (energyRecovered == null) {
        break missingId;
      }

      id = R.id.residualRange;
      TrackingInfoView residualRange = ViewBindings.findChildViewById(rootView, id);
      if (residualRange == null) {
        break missingId;
      }

      id = R.id.tripDistance;
      TrackingInfoView tripDistance = ViewBindings.findChildViewById(rootView, id);
      if (tripDistance == null) {
        break missingId;
      }

      id = R.id.tripEvaluation;
      View tripEvaluation = ViewBindings.findChildViewById(rootView, id);
      if (tripEvaluation == null) {
        break missingId;
      }
      ViewVehicleLiveTrackingTripEvaluationItemElettricaBinding binding_tripEvaluation = ViewVehicleLiveTrackingTripEvaluationItemElettricaBinding.bind(tripEvaluation);

      // The cast runs only after every lookup has succeeded; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new ViewVehicleLiveTrackingInfoGridElettricaBinding((LinearLayout) rootView,
          avgConsumption, avgSpeed, binding_brakeLevel, energyConsumption, energyRecovered,
          residualRange, tripDistance, binding_tripEvaluation);
    }
    // Reached only through a break, so id names the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
