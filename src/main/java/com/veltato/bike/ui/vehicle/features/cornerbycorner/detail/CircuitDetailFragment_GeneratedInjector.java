/*
 * Declares the hook the Dagger component uses to inject CircuitDetailFragment's fields.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.detail;

public interface CircuitDetailFragment_GeneratedInjector {
  void injectCircuitDetailFragment(CircuitDetailFragment circuitDetailFragment);
}
