/*
 * Supplies the GpxNavigatorViewModel key string from KeyModule.provide as a Factory<String>.
 * create hands back one shared instance held in a holder class, and provide rejects a null result
 * before passing the string on.
 */
package com.veltato.bike.ui.navigator.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GpxNavigatorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static GpxNavigatorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(GpxNavigatorViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The JVM runs this initialiser once, the first time create touches InstanceHolder.
     */
    private static final GpxNavigatorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GpxNavigatorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
