/*
 * Exposes KeyModule.provide as a Dagger Factory of String. The class has no state, so create
 * returns one instance kept in a nested holder, and provide rejects a null module result through
 * Preconditions before returning it.
 */
package com.veltato.bike.ui.maps.dealerlocator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DealerLocatorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DealerLocatorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(DealerLocatorViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final DealerLocatorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DealerLocatorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
