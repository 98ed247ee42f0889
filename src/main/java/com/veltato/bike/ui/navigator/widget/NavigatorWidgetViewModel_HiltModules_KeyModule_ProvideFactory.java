/*
 * Exposes KeyModule's view-model name as a Factory. The factory holds no state, so create()
 * returns one shared instance kept in a nested holder class. get() and provide() both return the
 * module's string after checkNotNullFromProvides rejects a null.
 */
package com.veltato.bike.ui.navigator.widget;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NavigatorWidgetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static NavigatorWidgetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(NavigatorWidgetViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Nested holder so the single instance is built only when create() is first called.
   */
  private static final class InstanceHolder {
    private static final NavigatorWidgetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NavigatorWidgetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
