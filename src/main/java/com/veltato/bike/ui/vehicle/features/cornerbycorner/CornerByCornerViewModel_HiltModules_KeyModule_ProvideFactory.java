/*
 * Wraps KeyModule.provide() as a Dagger Factory<Boolean>: create() returns one shared instance,
 * and get() boxes the constant true that the module method returns.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner;

import dagger.internal.Factory;

public final class CornerByCornerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CornerByCornerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Static path to the same value, so callers can skip the factory object entirely.
   */
  public static boolean provide() {
    return CornerByCornerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CornerByCornerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CornerByCornerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
