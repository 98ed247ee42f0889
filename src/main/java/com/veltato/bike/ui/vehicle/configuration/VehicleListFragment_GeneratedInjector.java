/*
 * Declares the one method a component uses to inject a VehicleListFragment.
 */
package com.veltato.bike.ui.vehicle.configuration;

public interface VehicleListFragment_GeneratedInjector {
  void injectVehicleListFragment(VehicleListFragment vehicleListFragment);
}
