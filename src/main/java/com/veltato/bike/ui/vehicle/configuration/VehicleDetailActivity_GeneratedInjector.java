/*
 * Declares the one method a component uses to inject a VehicleDetailActivity.
 */
package com.veltato.bike.ui.vehicle.configuration;

public interface VehicleDetailActivity_GeneratedInjector {
  void injectVehicleDetailActivity(VehicleDetailActivity vehicleDetailActivity);
}
