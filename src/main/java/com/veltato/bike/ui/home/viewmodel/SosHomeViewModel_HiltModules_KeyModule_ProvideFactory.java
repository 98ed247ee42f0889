/*
 * Wraps KeyModule.provide as a Dagger Factory of String. create hands back one shared instance
 * held in a lazily loaded holder class, and provide checks that the module result is non-null
 * before returning it.
 */
package com.veltato.bike.ui.home.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SosHomeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SosHomeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SosHomeViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SosHomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SosHomeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
