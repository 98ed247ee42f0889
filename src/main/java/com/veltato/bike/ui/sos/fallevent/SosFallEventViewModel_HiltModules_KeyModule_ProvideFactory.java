/*
 * Supplies the SosFallEventViewModel key string to Dagger through a single shared factory object.
 */
package com.veltato.bike.ui.sos.fallevent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SosFallEventViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SosFallEventViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Holder idiom: INSTANCE is created on first access to InstanceHolder, so every create()
    // returns the same object.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module method ever returns null.
    return Preconditions.checkNotNullFromProvides(SosFallEventViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SosFallEventViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SosFallEventViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
