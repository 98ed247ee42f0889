/*
 * Declares the hook the Dagger component uses to inject CircuitsFragment's fields.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.circuits;

public interface CircuitsFragment_GeneratedInjector {
  void injectCircuitsFragment(CircuitsFragment circuitsFragment);
}
