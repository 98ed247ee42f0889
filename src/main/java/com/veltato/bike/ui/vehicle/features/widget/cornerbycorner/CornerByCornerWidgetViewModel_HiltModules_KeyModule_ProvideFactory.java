/*
 * Wraps KeyModule's constant true flag in a Factory<Boolean>. create returns one instance shared
 * by every caller.
 */
package com.veltato.bike.ui.vehicle.features.widget.cornerbycorner;

import dagger.internal.Factory;

public final class CornerByCornerWidgetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CornerByCornerWidgetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialised on first access, so the JVM builds the shared instance once,
    // under its class initialisation lock.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CornerByCornerWidgetViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CornerByCornerWidgetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CornerByCornerWidgetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
