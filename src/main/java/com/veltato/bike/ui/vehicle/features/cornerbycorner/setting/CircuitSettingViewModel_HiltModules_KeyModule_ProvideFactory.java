/*
 * Exposes KeyModule's constant true flag as a Factory<Boolean>. Every caller of create shares one
 * instance.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.setting;

import dagger.internal.Factory;

public final class CircuitSettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CircuitSettingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is initialised on first access, so the JVM builds the single instance once,
    // under its class initialisation lock.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CircuitSettingViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CircuitSettingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CircuitSettingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
