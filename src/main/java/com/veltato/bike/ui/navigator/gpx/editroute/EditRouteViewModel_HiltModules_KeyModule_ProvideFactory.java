/*
 * Wraps EditRouteViewModel's KeyModule string as a Factory<String>. create() returns a single
 * lazily built instance, and get() delegates to provide(), which rejects a null result.
 */
package com.veltato.bike.ui.navigator.gpx.editroute;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EditRouteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static EditRouteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(EditRouteViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The instance is created once, the first time create() touches this holder class.
   */
  private static final class InstanceHolder {
    private static final EditRouteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditRouteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
