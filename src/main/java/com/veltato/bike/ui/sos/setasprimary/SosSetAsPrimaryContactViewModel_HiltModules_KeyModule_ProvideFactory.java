/*
 * Exposes KeyModule's SosSetAsPrimaryContactViewModel key string as a Dagger Factory. The single
 * shared factory instance is held in InstanceHolder and is created on the first create() call.
 */
package com.veltato.bike.ui.sos.setasprimary;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SosSetAsPrimaryContactViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SosSetAsPrimaryContactViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws at once if KeyModule.provide returns null.
    return Preconditions.checkNotNullFromProvides(SosSetAsPrimaryContactViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SosSetAsPrimaryContactViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SosSetAsPrimaryContactViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
