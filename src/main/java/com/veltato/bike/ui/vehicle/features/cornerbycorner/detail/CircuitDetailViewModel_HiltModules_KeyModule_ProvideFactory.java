/*
 * Adapts KeyModule.provide() to a Dagger Factory<Boolean>; create() returns a shared singleton,
 * and both get() and provide() yield the constant true.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.detail;

import dagger.internal.Factory;

public final class CircuitDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CircuitDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CircuitDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Java builds this instance on the first create() call, and that instance is reused afterward.
   */
  private static final class InstanceHolder {
    private static final CircuitDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CircuitDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
