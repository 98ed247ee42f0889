/*
 * Wraps KeyModule.provide() in a Dagger Factory<Boolean>; get() and the static provide() both
 * return the constant true, and create() always hands back the one shared instance.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.all_ride_data;

import dagger.internal.Factory;

public final class CircuitAllRideDataViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CircuitAllRideDataViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CircuitAllRideDataViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialized on the first create() call and then reused on every later call.
   */
  private static final class InstanceHolder {
    private static final CircuitAllRideDataViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CircuitAllRideDataViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
