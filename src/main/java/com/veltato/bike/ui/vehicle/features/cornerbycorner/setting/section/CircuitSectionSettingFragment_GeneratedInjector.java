/*
 * Declares the method that injects dependencies into a CircuitSectionSettingFragment.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.setting.section;

public interface CircuitSectionSettingFragment_GeneratedInjector {
  void injectCircuitSectionSettingFragment(CircuitSectionSettingFragment circuitSectionSettingFragment);
}
