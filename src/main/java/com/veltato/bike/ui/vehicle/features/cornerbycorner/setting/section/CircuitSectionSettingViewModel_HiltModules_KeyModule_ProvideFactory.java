/*
 * Wraps KeyModule's constant true flag in a Factory<Boolean>. create hands out one instance shared
 * by all callers.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.setting.section;

import dagger.internal.Factory;

public final class CircuitSectionSettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CircuitSectionSettingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialised on first access, so the JVM creates the shared instance once,
    // under its class initialisation lock.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CircuitSectionSettingViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CircuitSectionSettingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CircuitSectionSettingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
