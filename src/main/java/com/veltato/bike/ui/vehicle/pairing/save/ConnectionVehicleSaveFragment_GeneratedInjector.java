/*
 * Declares the method a component calls to inject ConnectionVehicleSaveFragment.
 */
package com.veltato.bike.ui.vehicle.pairing.save;

public interface ConnectionVehicleSaveFragment_GeneratedInjector {
  void injectConnectionVehicleSaveFragment(ConnectionVehicleSaveFragment connectionVehicleSaveFragment);
}
