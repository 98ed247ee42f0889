/*
 * Exposes KeyModule's SosRequestViewModel key string as a Dagger Factory. One factory instance is
 * shared and is created lazily through InstanceHolder on the first create().
 */
package com.veltato.bike.ui.sos.request;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SosRequestViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SosRequestViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws at once if KeyModule.provide yields null.
    return Preconditions.checkNotNullFromProvides(SosRequestViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SosRequestViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SosRequestViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
