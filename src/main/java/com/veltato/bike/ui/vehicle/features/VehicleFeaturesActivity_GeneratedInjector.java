/*
 * Declares the one method a component uses to inject a VehicleFeaturesActivity.
 */
package com.veltato.bike.ui.vehicle.features;

public interface VehicleFeaturesActivity_GeneratedInjector {
  void injectVehicleFeaturesActivity(VehicleFeaturesActivity vehicleFeaturesActivity);
}
