/*
 * Supplies the SosWidgetViewModel key string from KeyModule as a Factory, and hands out one shared
 * factory instance.
 */
package com.veltato.bike.ui.sos.widget;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SosWidgetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SosWidgetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if KeyModule.provide returns null, because a provides method must not yield null.
    return Preconditions.checkNotNullFromProvides(SosWidgetViewModel_HiltModules.KeyModule.provide());
  }

  // The holder is only initialized when create first reads INSTANCE, and JVM class initialization
  // makes that creation happen once.
  private static final class InstanceHolder {
    private static final SosWidgetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SosWidgetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
