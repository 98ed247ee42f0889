/*
 * Declares the method that injects dependencies into a CircuitSettingFragment.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.setting;

public interface CircuitSettingFragment_GeneratedInjector {
  void injectCircuitSettingFragment(CircuitSettingFragment circuitSettingFragment);
}
