/*
 * Returns the FeaturePurchaseDetailViewModel key string from KeyModule.provide, checked for null
 * by checkNotNullFromProvides. Because the factory carries no state, create() always returns the
 * same lazily created instance.
 */
package com.veltato.bike.ui.vehicle.features.purchase.detail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FeaturePurchaseDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FeaturePurchaseDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(FeaturePurchaseDetailViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is created on the first create() call, when this nested class is loaded.
   */
  private static final class InstanceHolder {
    private static final FeaturePurchaseDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FeaturePurchaseDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
