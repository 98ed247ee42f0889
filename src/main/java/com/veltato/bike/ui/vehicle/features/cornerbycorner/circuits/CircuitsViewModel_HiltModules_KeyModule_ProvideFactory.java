/*
 * Exposes KeyModule.provide() as a Dagger Factory<Boolean>, where get() returns the boxed constant
 * true from one instance that create() shares.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.circuits;

import dagger.internal.Factory;

public final class CircuitsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CircuitsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CircuitsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Loaded on the first create() call, so the single instance is built once.
   */
  private static final class InstanceHolder {
    private static final CircuitsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CircuitsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
