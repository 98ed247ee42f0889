/*
 * Declares the hook through which the Dagger component injects fields into
 * CircuitAllRideDataFragment.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.all_ride_data;

public interface CircuitAllRideDataFragment_GeneratedInjector {
  void injectCircuitAllRideDataFragment(
      CircuitAllRideDataFragment circuitAllRideDataFragment);
}
