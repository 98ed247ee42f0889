/*
 * Declares the method a component calls to inject PairingActivity.
 */
package com.veltato.bike.ui.vehicle.pairing;

public interface PairingActivity_GeneratedInjector {
  void injectPairingActivity(PairingActivity pairingActivity);
}
