/*
 * Exposes KeyModule's class-name string as a Dagger Factory<String>. create() hands out one shared
 * instance, while get() and the static provide() both call KeyModule.provide and reject a null
 * result.
 */
package com.veltato.bike.ui.navigator.common;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NavigatorLicenseRedirectViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static NavigatorLicenseRedirectViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(NavigatorLicenseRedirectViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class delays building the shared instance until create() first reads INSTANCE,
   * leaving one-time setup to JVM class initialization.
   */
  private static final class InstanceHolder {
    private static final NavigatorLicenseRedirectViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NavigatorLicenseRedirectViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
