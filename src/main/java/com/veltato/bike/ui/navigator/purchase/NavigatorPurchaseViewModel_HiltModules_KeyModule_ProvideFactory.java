/*
 * Supplies the NavigatorPurchaseViewModel key string from KeyModule.provide as a Factory<String>.
 * create returns one shared instance from a holder class, and provide rejects a null result before
 * passing the string on.
 */
package com.veltato.bike.ui.navigator.purchase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NavigatorPurchaseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static NavigatorPurchaseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(NavigatorPurchaseViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The JVM runs this initialiser once, when create first touches InstanceHolder.
     */
    private static final NavigatorPurchaseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NavigatorPurchaseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
