/*
 * Returns the FeaturePurchaseProcessViewModel key string from KeyModule.provide, with
 * checkNotNullFromProvides rejecting a null result. The factory holds no state, so create()
 * returns one shared instance kept in a nested holder class.
 */
package com.veltato.bike.ui.vehicle.features.purchase.process;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FeaturePurchaseProcessViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FeaturePurchaseProcessViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(FeaturePurchaseProcessViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class delays creating INSTANCE until create() first runs.
   */
  private static final class InstanceHolder {
    private static final FeaturePurchaseProcessViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FeaturePurchaseProcessViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
