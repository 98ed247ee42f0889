/*
 * Supplies the FeatureCatalogViewModel key string by calling KeyModule.provide and passing the
 * result through checkNotNullFromProvides, so a null return fails immediately. The factory has no
 * state, so create() hands out one shared instance.
 */
package com.veltato.bike.ui.vehicle.features.catalog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FeatureCatalogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FeatureCatalogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(FeatureCatalogViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initialises INSTANCE only when create() first touches this holder class.
   */
  private static final class InstanceHolder {
    private static final FeatureCatalogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FeatureCatalogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
